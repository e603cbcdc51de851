/*
 * Draws a left-pointing chevron of two round-capped strokes, centred in the view, with its size
 * converted from dp once at construction.
 */
package cn.veltelio.mlink.aba;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.veltelio.ColorConfig;
import cn.veltelio.common.util.CommonUtils;

/**
 * The float bar's back arrow "<", drawn in code in the float text colour, sizeDp square.
 */
public class BackView extends View {
    final int size;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BackView(Context context, float sizeDp) {
        super(context);
        size = CommonUtils.dpToPx(context, sizeDp);
        paint.setColor(ColorConfig.floatTextColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is an eighth of the size but at least 2 px: 24 px gives 3, and 8 px gives 2
        // because 1 is below the floor.
        paint.setStrokeWidth(Math.max(2, size / 8f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // half insets the arrow by one stroke width; at 24 px with stroke 3, half is 9, so the
        // lines run from (cx+4.5, cy-9) to (cx-4.5, cy) and on to (cx+4.5, cy+9).
        float cx = getWidth() / 2f, cy = getHeight() / 2f, half = size / 2f - paint.getStrokeWidth();
        canvas.drawLine(cx + half / 2, cy - half, cx - half / 2, cy, paint);
        canvas.drawLine(cx - half / 2, cy, cx + half / 2, cy + half, paint);
    }
}
