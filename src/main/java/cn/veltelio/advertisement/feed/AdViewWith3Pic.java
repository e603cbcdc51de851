package cn.veltelio.advertisement.feed;

import android.content.Context;
import android.widget.LinearLayout;

import cn.veltelio.FeedAdView;

/**
 * Feed ad type 4: the title above a row of three images.
 */
public class AdViewWith3Pic extends FeedAdView {
    public AdViewWith3Pic(Context context) {
        super(context, 3);
        setOrientation(VERTICAL);
        addView(titleView);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            // Width 0 with weight 1 gives each of the three images a third of the row, 80 dp high.
            row.addView(images[i], imageParams(0, 80));
        }
        addView(row);
    }
}
