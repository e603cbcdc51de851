package cn.veltelio.advertisement.feed;

import android.content.Context;
import android.view.Gravity;

import cn.veltelio.FeedAdView;

/**
 * Feed ad type 1: the image on the left, the title beside it.
 */
public class AdViewWithLeftPic extends FeedAdView {
    public AdViewWithLeftPic(Context context) {
        super(context, 1);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(images[0], imageParams(120, 80));
        // Width 0 with weight 1 lets the title take whatever space is left after the 120 dp image.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
