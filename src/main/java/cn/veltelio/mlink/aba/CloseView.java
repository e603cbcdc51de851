package cn.veltelio.mlink.aba;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The float bar's close cross "X", drawn like BackView, sizeDp square and centred in its height.
 */
public class CloseView extends BackView {

    public CloseView(Context context, float sizeDp) {
        super(context, sizeDp);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, half = size / 2f - paint.getStrokeWidth();
        // Both strokes span 2*half each way, so size 48 and stroke 6 give a 36x36 cross centred in
        // the view.
        canvas.drawLine(cx - half, cy - half, cx + half, cy + half, paint);
        canvas.drawLine(cx - half, cy + half, cx + half, cy - half, paint);
    }
}
