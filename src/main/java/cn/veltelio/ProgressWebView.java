package cn.veltelio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.FileUtils;

import java.io.File;

/**
 * The campaign page's WebView: JavaScript on, a thin progress bar along its top driven by
 * ProgressChromeClient, the scroll direction handed to a callback, and the image picker the page
 * asks for (camera, request 2, or gallery, request 3; the host activity's onActivityResult gets
 * the image).
 */
public class ProgressWebView extends WebView {
    Activity activity;
    ProgressBar progressBar;
    String imagePath;
    String capturePath;
    Uri photoUri;
    private ScrollChangedCallback scrollCallback;

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Activity activity) {
        super(activity);
        this.activity = activity;
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // WebView places its children by x and y, hence AbsoluteLayout params: full width, 3 dp
        // high, at 0,0.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(activity, 3), 0, 0));
        addView(progressBar);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new ProgressChromeClient(this));
    }

    void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        scrollCallback = callback;
    }

    /**
     * Scrolling down the page (the content moving up) reports true.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Horizontal-only scrolls, where t is unchanged, are not reported.
        if (scrollCallback != null && t != oldt) {
            scrollCallback.onScrollChanged(t > oldt);
        }
    }

    /**
     * Called from the JS bridge's thread, so the chooser is shown on the UI thread.
     */
    void showImageChooser() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Item 0 is the camera and item 1 the gallery.
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{CommonUtils.chooseByLanguage("拍照", "Camera"),
                                CommonUtils.chooseByLanguage("从相册选择", "Gallery")}, new ImagePickClickListener(ProgressWebView.this))
                        .show();
            }
        });
    }

    void takePhoto(Activity activity) {
        // A timestamped name gives each capture its own file in the cache directory.
        capturePath = FileUtils.getCacheDirPath(activity) + "capture_" + System.currentTimeMillis() + ".jpg";
        // capturePath and photoUri stay set so the result can be read after the camera returns.
        photoUri = Uri.fromFile(new File(capturePath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, 2);
    }

    void pickFromGallery() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
    }
}
