package cn.veltelio.advertisement.feed;

import android.content.Context;
import android.view.Gravity;

import cn.veltelio.FeedAdView;

/**
 * Feed ad type 2: the title on the left, the image on the right.
 */
public class AdViewWithRightPic extends FeedAdView {
    public AdViewWithRightPic(Context context) {
        super(context, 1);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets the title take whatever space is left before the 120 dp
        // image.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(images[0], imageParams(120, 80));
    }
}
