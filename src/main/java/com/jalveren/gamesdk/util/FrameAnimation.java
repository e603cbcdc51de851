/*
 * Plays a sequence of frames, taken from drawable resource IDs or from image file paths, on a
 * transparent SurfaceView overlay from its own background thread. The caller sets a frame source,
 * which also sets the frame count, optionally sets the delay, and then calls startAnimation. run
 * repeats drawFrame and sleeps gapTime milliseconds until running is cleared. running is shared
 * between the UI thread (surface destruction, stop, back key) and the drawing thread. Playback
 * stops itself after the last frame, and the listener is told on the drawing thread when the
 * thread starts and ends.
 */
package com.jalveren.gamesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalveren.gamesdk.R;

import java.util.ArrayList;

public class FrameAnimation extends SurfaceView implements SurfaceHolder.Callback,
        Runnable {
    /**
     * Static, so it is shared by every instance: a destroyed surface in one view blocks
     * startAnimation on all of them until some surfaceCreated resets it.
     */
    public static boolean holderDestroyed = false;
    private SurfaceHolder holder;
    /**
     * Volatile so that a stop requested from the UI thread is seen by the drawing loop.
     */
    private volatile boolean running = true; //线程是否运行

    /**
     * When both sources are set and non-empty, drawFrame uses the resource IDs.
     */
    private int[] bitmapResIds;
    private ArrayList<String> bitmapPaths;
    private Bitmap currentBitmap;
    private Canvas canvas;

    /**
     * Set by whichever source setter was called last.
     */
    private int frameCount;
    private int currentIndex;
    /**
     * Delay between frames in milliseconds; the default of 150 gives about 6.7 frames per second
     * (1000 / 150).
     */
    private int gapTime = 150;

    private boolean started = false;

    public FrameAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initSurface();
    }

    public FrameAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initSurface();
    }

    public FrameAnimation(Context context) {
        this(context, null);
        initSurface();
    }

    private void initSurface() {
        holder = getHolder();
        holder.addCallback(this);
        // Puts the surface above the window, and the transparent format lets content beneath show
        // wherever nothing is drawn.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Resetting the static flag allows startAnimation again.
        holderDestroyed = false;
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            // Fills the surface with the activity background so it does not show blank before the
            // first frame.
            canvas.drawColor(getResources().getColor(R.color.activity_background));
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ends the drawing loop once the surface is gone, since lockCanvas would give no canvas.
        holderDestroyed = true;
        running = false;
    }

    /**
     * 将每一帧图片画on画布中
     */
    private void drawFrame() {
        // With no source set, the loop ends after this call.
        if (bitmapResIds == null && bitmapPaths == null) {
            Log.e("frameview", "the bitmapsrcIDs is null");
            running = false;
            return;
        }
        // 锁定整个画布
        if (holder != null) {
            canvas = holder.lockCanvas();
        }
        try {
            if (holder != null && canvas != null) {
                canvas.drawColor(Color.WHITE);

                // 将背景图片画在画布上
                if (bitmapResIds != null && bitmapResIds.length > 0) {
                    // One bitmap is decoded per frame and recycled in finally, so only one frame
                    // bitmap is held at a time.
                    currentBitmap = BitmapFactory.decodeResource(getResources(),
                            bitmapResIds[currentIndex]);
                } else if (bitmapPaths != null && bitmapPaths.size() > 0) {
                    currentBitmap = BitmapFactory.decodeFile(bitmapPaths.get(currentIndex));
                }

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);

                // The source is the whole bitmap and the destination is the whole view, so each
                // frame is stretched to fill the view whatever its aspect ratio.
                Rect src = new Rect(0, 0,
                        currentBitmap.getWidth(),
                        currentBitmap.getHeight());
                Rect dst = new Rect(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(currentBitmap, src, dst, paint);
                // Clearing running on the last index makes the animation play once, e.g. with
                // frameCount 3 the frames 0, 1 and 2 are drawn and then the loop ends.
                if (currentIndex == (frameCount - 1)) {
                    stopAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when drawing fails, so a bad frame is skipped instead of retried; after
            // the last frame the index wraps to 0.
            currentIndex++;
            if (currentIndex >= frameCount) {
                currentIndex = 0;
            }
            // 背景图片画完后，将画布传给SurfaceHolder
            if (canvas != null && holder != null) {
                holder.unlockCanvasAndPost(canvas);
            }
            if (currentBitmap != null) {
                currentBitmap.recycle();// 释放bitmap
            }
        }
    }

    @Override
    public void run() {
        // Called on the drawing thread, not the UI thread, so a listener that touches views must
        // post back to the UI thread.
        if (onFrameFinishedListener != null) {
            onFrameFinishedListener.onAnimationStart();
        }
        while (running) {
            drawFrame();
            // 线程休眠，每隔此时间就发图片换成下一帧进行播放
            try {
                // Also sleeps after the last frame, so onAnimationEnd arrives about gapTime after
                // that frame is posted.
                Thread.sleep(gapTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (onFrameFinishedListener != null) {
            onFrameFinishedListener.onAnimationEnd();
        }
    }

    /**
     * 开启线程
     */
    public void startAnimation() {
        if (!holderDestroyed) {
            currentIndex = 0;
            running = true;
            // Each call starts a new thread running this view's loop from frame 0.
            new Thread(this).start();
        } else {
            try {
                // The exception is thrown and caught at once, so the caller only gets a printed
                // stack trace and no thread is started.
                throw new Exception("IllegalArgumentException:Are you sure the SurfaceHolder is not destroyed");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 设置每帧内容来源
     */
    public void setBitmapResoursID(int[] bitmaps) {
        bitmapResIds = bitmaps;
        frameCount = bitmaps.length;
    }

    /**
     * Raw list; its elements are passed to BitmapFactory.decodeFile as path strings.
     */
    public void setmBitmapResourcePath(ArrayList paths) {
        bitmapPaths = paths;
        frameCount = paths.size();
    }

    /**
     * 设置换帧的速率
     *
     * @param gapTime
     */
    public void setGapTime(int gapTime) {
        this.gapTime = gapTime;
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // The loop ends after the frame being drawn and its sleep.
        running = false;
    }

    /**
     * 停止动画线程
     */
    public void halt() {
        running = false;
    }

    //========================================================================
    // 帧动画开始和结束时的回调
    private OnFrameFinishedListener onFrameFinishedListener;

    public void setOnFrameFinisedListener(OnFrameFinishedListener onFrameFinisedListener) {
        this.onFrameFinishedListener = onFrameFinisedListener;
    }

    public interface OnFrameFinishedListener {

        void onAnimationStart();

        void onAnimationEnd();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops the animation on back and still passes the key on, so default back handling goes
        // ahead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            running = false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
