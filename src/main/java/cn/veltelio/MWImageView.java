package cn.veltelio;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.veltelio.common.http.HttpClient;

/**
 * Image view for an image ad or a marketing window. bindAd shows the ad of a key (its image from
 * the ad answer's message; a click goes to AdController.click); bindWindow opens the window on a
 * click. Until an image arrives, the view keeps what it shows.
 */
public class MWImageView extends ImageView {

    public MWImageView(Context context) {
        super(context);
    }

    public MWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view must live in an Activity.
     */
    public void bindAd(String adKey) {
        // The cast throws if the view's context is not itself an Activity, for example a wrapped
        // context.
        AdController.showFeedAd(adKey, (Activity) getContext(), new MWImageAdListener(this, adKey));
    }

    public void bindWindow(WindowBuilder builder) {
        setOnClickListener(new WindowClickListener(this, builder));
    }

    static void loadAdBitmap(MWImageView view, String key, String url) {
        // The application context is used for the shared client; the key travels with the request
        // to MWImageCallback.
        HttpClient.getInstance(view.getContext().getApplicationContext()).getImageLoader()
                .loadImage(url, new MWImageCallback(view, key));
    }
}
