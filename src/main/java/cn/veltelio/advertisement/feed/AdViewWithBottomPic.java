package cn.veltelio.advertisement.feed;

import android.content.Context;

import cn.veltelio.FeedAdView;

/**
 * Feed ad types 3, 5, 6 and unknown: the title above one big image.
 */
public class AdViewWithBottomPic extends FeedAdView {
    public AdViewWithBottomPic(Context context) {
        super(context, 1);
        setOrientation(VERTICAL);
        addView(titleView);
        // This is the only slot, so setImageAt ignores any index above 0.
        addView(images[0], imageParams(0, 180));
    }
}
