/*
 * Sizing contract for FeedAdView; width and height setters return the view for chaining.
 */
package cn.veltelio.advertisement.model;

import cn.veltelio.FeedAdView;

public interface AdViewSizer {
    FeedAdView setWidth(float width);

    FeedAdView setWidth(int width);

    FeedAdView setHeight(float height);

    FeedAdView setHeight(int height);

    void setPadding(int left, int top, int right, int bottom);
}
