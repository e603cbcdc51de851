/*
 * Draws a small translucent bar at the left edge over the app window, holding a back icon, a
 * one-line title and a close icon, attached through WindowManager. show adds the bar only while
 * MLinkManager reports the float view as enabled; dismiss removes it and drops the views, so the
 * next show rebuilds them. onTouch drags the bar vertically, turns a short tap into a call to the
 * click listener, and turns a left swipe into slideOut, which disables the float view and animates
 * the bar off screen.
 */
package cn.veltelio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.mlink.aba.BackView;
import cn.veltelio.mlink.aba.CloseView;
import cn.veltelio.mlink.aba.MWLayout;

import org.json.JSONObject;

public class FloatView implements View.OnTouchListener {
    private final String TAG = "MWFloatView";
    Context context;
    WindowManager windowManager;
    MWLayout rootLayout;
    BackView backView;
    TextView titleView;
    CloseView closeView;

    WindowManager.LayoutParams layoutParams;
    /**
     * Size of the title cell in dp, converted with CommonUtils.dpToPx when its layout params are
     * built.
     */
    private int titleHeight = 30; //dp
    private int titleWidth = 70;
    private int downY;
    private float downRawX, downRawY;
    /**
     * Compared with raw pointer distances, which are in pixels, not dp.
     */
    private int touchSlop = 20; //滑动超过该距离才触发
    /**
     * True between a successful addView in show and the next dismiss.
     */
    boolean isShowing = false;
    JSONObject params = new JSONObject();
    private View.OnClickListener clickListener;
    MLinkApi mlinkApi;

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, String title) {
        // With a null context no views or window manager are created.
        if (context == null) {
            return;
        }
        initViews(context);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    private void initViews(Context context) {
        mlinkApi = MLinkApiFactory.create(context);

        this.context = context;
        // 窗口参数
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // Not focusable and not touch-modal, so key input and touches outside the bar still reach
        // the window below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 窗口布局
        rootLayout = new MWLayout(this.context);
        rootLayout.setBackgroundColor(ColorConfig.floatBgColor());
        rootLayout.setAlpha(0.75f);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOnTouchListener(this);
        // 返回键view
        backView = new BackView(this.context, 12.0F);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        backParams.leftMargin = CommonUtils.dpToPx(context, 5.0F);
        rootLayout.addView(backView, backParams);
        // 标题view
        titleView = new TextView(this.context);
        titleView.setTextColor(ColorConfig.floatTextColor());
        titleView.setTextSize(14);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLines(1);
        // The default title comes from mlinkApi.getVersion(); a title passed to the constructor is
        // set afterwards and replaces it.
        if (!TextUtils.isEmpty(mlinkApi.getVersion())) {
            setTitle(mlinkApi.getVersion());
        }
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // A new LaunchClickListener is installed each time the views are built, so a listener set
        // with setOnClickListener is replaced after dismiss and show.
        setOnClickListener(new LaunchClickListener(this));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, titleWidth), CommonUtils.dpToPx(context, titleHeight));
        rootLayout.addView(titleView, titleParams);
        // 大X图标view
        closeView = new CloseView(this.context, 14.0F);
        closeView.setOnClickListener(new FloatCloseClickListener(this));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        closeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeParams.leftMargin = CommonUtils.dpToPx(context, 2.0F);
        closeParams.rightMargin = CommonUtils.dpToPx(context, 5.0F);
        rootLayout.addView(closeView, closeParams);
    }

    public void setTitle(String title) {
        if (EmptyUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setParams(JSONObject params) {
        if (params != null) {
            this.params = params;
        }
    }

    public FloatView show() {
        // dismiss nulls the root, so showing again rebuilds all views and resets the title to the
        // default; the params are kept.
        if (rootLayout == null) {
            initViews(context);
        }

        if (!isShowing) {
            // A bar still attached while not marked showing is removed first, so addView is never
            // given a view that already has a parent.
            if (rootLayout.getParent() != null) {
                windowManager.removeView(rootLayout);
            }
            // Once slideOut has disabled the float view, later calls build the views but leave the
            // bar off screen and isShowing false.
            if (MLinkManager.getInstance(context).isFloatViewEnabled()) {
                windowManager.addView(rootLayout, layoutParams);
                isShowing = true;
            }
        }
        return this;
    }

    public void dismiss() {
        if (isShowing) {
            // 判断控件不为null，移除控件显示
            if (rootLayout != null) {
                windowManager.removeView(rootLayout);
                rootLayout = null;
            }
            isShowing = false;
        } else {
            rootLayout = null;
        }
    }

    final void slideOut() {
        // Disabled before the animation starts, so later show calls will not attach the bar again.
        MLinkManager.getInstance(context).setFloatViewEnabled(false);
        EventRecorder.recordEvent("abac");
        ObjectAnimator oa = ObjectAnimator.ofFloat(rootLayout, "translationX", new float[]{0, -500}).setDuration(300);
        oa.addListener(new SlideOutListener(this));
        oa.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the window y at touch-down so moves are applied as offsets from that
                // start.
                downY = layoutParams.y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) (event.getRawY() - downRawY);
                // Only y follows the finger; for example a start y of 100 and a 40 px downward
                // drag gives y 140.
                layoutParams.y = downY + moveY;
                windowManager.updateViewLayout(rootLayout, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                // A tap means both axes moved under 20 px; for example down at (300, 400) and up
                // at (310, 405) calls the click listener and ends the case.
                if (Math.abs(upRawX - downRawX) < touchSlop && Math.abs(upRawY - downRawY) < touchSlop) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    break;
                }
                //左滑关闭浮窗
                if (upRawX - downRawX < 0 && Math.abs(upRawX - downRawX) > touchSlop && Math.abs(upRawY - downRawY) < touchSlop) {
                    slideOut();
                }
            default:
                break;
        }

        // Every event is consumed, so the bar's own click handling never runs and taps reach
        // clickListener only through the ACTION_UP branch.
        return true;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
