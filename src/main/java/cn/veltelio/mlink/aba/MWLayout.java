package cn.veltelio.mlink.aba;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.veltelio.common.util.BitmapUtils;
import cn.veltelio.common.util.CommonUtils;

/**
 * The float bar's row: back arrow, title and close cross side by side; its background colour is
 * drawn with rounded corners.
 */
public class MWLayout extends LinearLayout {

    public MWLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Any colour set on the row becomes a rounded drawable built with 15dp in pixels, instead
        // of a flat colour.
        setBackground(BitmapUtils.createRoundedDrawable(CommonUtils.dpToPx(getContext(), 15), color));
    }
}
