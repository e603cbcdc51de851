/*
 * Builds a native feed ad view in code: the constructor pads the layout by 8dp and creates a
 * two-line, end-ellipsized title and center-cropped image slots, which subclasses then add in
 * their own arrangement. The float size setters convert dp to pixels and pass them to the int
 * setters. Those write into the view's layout params, creating them if needed, and request a new
 * layout.
 */
package cn.veltelio;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltelio.advertisement.model.AdViewSizer;
import cn.veltelio.common.util.CommonUtils;

/**
 * A native feed ad built in code: a title, its click URL and one to three image slots that the
 * subclasses lay out by the ad's type. Sizes given as float are dp, as int pixels.
 */
public abstract class FeedAdView extends LinearLayout implements AdViewSizer {
    protected final TextView titleView;
    protected final ImageView[] images;
    String clickUrl;

    protected FeedAdView(Context context, int imageCount) {
        super(context);
        int padding = CommonUtils.dpToPx(context, 8);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        images = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            images[i] = new ImageView(context);
            images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Layout params of an image slot heightDp high, weighted to share a row.
     */
    protected LayoutParams imageParams(int widthDp, int heightDp) {
        // A width of 0 gives a 0px width with weight 1, so slots share the row equally; any other
        // width is fixed, with weight 0. For example, three imageParams(0, 80) slots each take a
        // third of the row at 80dp high.
        LayoutParams params = new LayoutParams(widthDp == 0 ? 0 : CommonUtils.dpToPx(getContext(), widthDp),
                CommonUtils.dpToPx(getContext(), heightDp), widthDp == 0 ? 1 : 0);
        int margin = CommonUtils.dpToPx(getContext(), 4);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setImageAt(int index, Bitmap bitmap) {
        // An index at or past the slot count is ignored, e.g. index 1 on a one-image layout.
        if (index < images.length) {
            images[index].setImageBitmap(bitmap);
        }
    }

    @Override
    public FeedAdView setWidth(float width) {
        return setWidth(CommonUtils.dpToPx(getContext(), width));
    }

    @Override
    public FeedAdView setWidth(int width) {
        sizeParams().width = width;
        requestLayout();
        return this;
    }

    @Override
    public FeedAdView setHeight(float height) {
        return setHeight(CommonUtils.dpToPx(getContext(), height));
    }

    @Override
    public FeedAdView setHeight(int height) {
        sizeParams().height = height;
        requestLayout();
        return this;
    }

    private ViewGroup.LayoutParams sizeParams() {
        // A view not yet given layout params gets MATCH_PARENT by WRAP_CONTENT ones, so a width or
        // height can be set before the view is added to a parent.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return getLayoutParams();
    }
}
