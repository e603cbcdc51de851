/*
 * Runs a full-screen web page for one marketing key through the ActivityDelegate lifecycle hooks.
 * The constructor reads the key and URL from the launching intent; onCreate then builds a title
 * bar, a ProgressWebView with JsBridge attached, and an optional bottom WebView showing link
 * detail. Pause and resume are passed to both web views, optionally broadcast, and reported to
 * StatsTracker. Picking an image ties JsBridge, the image dialog and onActivityResult together,
 * with the result held in imageData for the page to fetch.
 */
package cn.veltelio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltelio.common.base.ActivityDelegate;
import cn.veltelio.common.log.Logger;
import cn.veltelio.common.model.ImageInfo;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.FileUtils;
import cn.veltelio.common.util.BitmapUtils;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.ResourceUtils;
import cn.veltelio.common.util.SharedPrefHelper;

import java.io.File;

import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.BELOW;
import static android.widget.RelativeLayout.CENTER_VERTICAL;
import static android.widget.RelativeLayout.RIGHT_OF;

public class WebViewDelegate implements ActivityDelegate {
    Activity activity;
    ProgressWebView webView;
    WebView bottomWebView;
    /**
     * Defaults to empty so string use such as toLowerCase in createContentView works when the
     * intent has no key.
     */
    private String key = "";
    /**
     * Empty means createContentView fills it from MarketingHelper for the key.
     */
    String url = "";
    private RelativeLayout titleLayout;
    private ViewGroup contentView;
    private TextView closeButton;
    private TextView shareButton;
    private TextView backButton;
    /**
     * Set from page JavaScript through JsBridge and used in onActivityResult as the name of the
     * function to call.
     */
    String jsCallbackName;
    /**
     * Base64 of the last picked image; stays empty until a pick succeeds.
     */
    String imageData = "";

    public WebViewDelegate(Activity activity) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        // A trimmed key query parameter is read first, and a non-empty mw_key extra then replaces
        // it without trimming; for data ?key=abc with mw_key xyz, the key is xyz. The URL comes
        // only from the mw_url extra.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                if (!TextUtils.isEmpty(data.getQueryParameter("key"))) {
                    key = data.getQueryParameter("key").trim();
                }
            }
            if(!TextUtils.isEmpty(intent.getStringExtra("mw_key"))) {
                key =  intent.getStringExtra("mw_key");
            }
            if(!TextUtils.isEmpty(intent.getStringExtra("mw_url"))) {
                url =  intent.getStringExtra("mw_url");
            }
        }

        Logger.log("MW WebViewActivity constructed");
    }

    /**
     * Vertical slide relative to the view's own height, lasting half a second.
     */
    public static TranslateAnimation createSlideAnimation(float fromYDelta, float toYDelta) {
        // X stays at 0 and the Y deltas are fractions of the view's height, so (1, 0) starts one
        // full height below and ends in place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(500L);
        return animation;
    }

    @Override
    public void onCreate() {
        // Must precede setContentView, since Android rejects window feature requests once content
        // is set.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.contentView = createContentView();
        activity.setContentView(contentView);
        Window window = activity.getWindow();
        // The window resizes for the soft keyboard instead of panning, and the keyboard starts
        // hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Logger.log("MW WebViewActivity onCreate");
    }

    @Override
    public boolean onBackPressed() {
        // Assumes onCreate has built webView; true means the back press went to web history, while
        // false leaves it to the caller.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // WebView.onPause and onResume exist only from API 11, hence the version checks here
            // and in onResume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
        }

        if (bottomWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                bottomWebView.onPause();
            }
        }

        // The pause and resume broadcasts are both gated by the same stored flag.
        if (SharedPrefHelper.getInstance().isWebBroadcast()) {
            Intent intent = new Intent("com.veltelio.webview.pause.MW_MESSAGE");
            MWConfig.getContext().sendBroadcast(intent);
        }

        // Ends the page timing that onResume began with the same key.
        StatsTracker.endPage(activity, key);
    }

    @Override
    public void onResume() {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }
        }

        if (bottomWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                bottomWebView.onResume();
            }
        }

        if (SharedPrefHelper.getInstance().isWebBroadcast()) {
            Intent intent = new Intent("com.veltelio.webview.resume.MW_MESSAGE");
            MWConfig.getContext().sendBroadcast(intent);
        }

        StatsTracker.beginPage(activity, key);
    }

    @Override
    public void onDestroy() {
        clearWebViews();
    }

    final void share() {
        shareContent(null);
    }


    /**
     * Opens the share flow for the current key.
     */
    void shareContent(String text) {
        ShareHelper.share(activity, key, text);
    }

    @SuppressLint("AddJavascriptInterface")
    private ViewGroup createContentView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(params);
        
        // Builds a per-key layout name; for example, key Promo looks for mw_title_layout_promo.
        String layoutKey = "mw_title_layout_" + key.toLowerCase();
        int layoutId = ResourceUtils.getIdentifier(activity, "layout", "mw_title_layout");
        int keyLayoutId = ResourceUtils.getIdentifier(activity, "layout", layoutKey);
        // The custom bar needs the stored flag and at least one of the two layouts; the
        // key-specific layout wins over the generic one.
        if(SharedPrefHelper.getInstance().isCustomWebTitleBar() && (layoutId != 0 || keyLayoutId != 0)) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            if(keyLayoutId != 0) {
                titleLayout = (RelativeLayout)inflater.inflate(keyLayoutId, null);
            } else {
                titleLayout = (RelativeLayout)inflater.inflate(layoutId, null);
            }
            // A fixed id lets the web view be placed BELOW the bar and lets the bottom view's
            // BELOW rule refer to it directly.
            titleLayout.setId(1000001);
            
            // Optional views are found by resource name; a missing id or view is simply skipped.
            int leftId = ResourceUtils.getIdentifier(activity, "id", "mw_left_menu");
            if(leftId != 0) {
                View leftView = titleLayout.findViewById(leftId);
                if(leftView != null) {
                    leftView.setOnClickListener(new CloseClickListener(this));
                }
            }
            
            int rightId = ResourceUtils.getIdentifier(activity, "id", "mw_right_menu");
            if(rightId != 0) {
                View rightView = titleLayout.findViewById(rightId);
                // The right menu is hidden when the link is not open for this key, but it still
                // gets a share listener.
                if(rightView != null && !MarketingHelper.getInstance(MWConfig.getContext()).isLinkOpen(key)) {
                    rightView.setVisibility(View.GONE);
                }
                if(rightView != null) {
                    rightView.setOnClickListener(new ShareClickListener(this));
                }
            }
            
            int titleId =  ResourceUtils.getIdentifier(activity, "id", "mw_title");
            if(titleId != 0) {
                TextView textView = (TextView)titleLayout.findViewById(titleId);
                if(textView != null) {
                    textView.setText(MarketingHelper.getInstance(MWConfig.getContext()).getRawUrl(key));
                }
            }
        } else {
            // Generated bar: close must be added before back, because back is laid out RIGHT_OF
            // the close button's id.
            titleLayout = new RelativeLayout(activity);
            titleLayout.setVerticalGravity(android.view.Gravity.CENTER_VERTICAL);
            titleLayout.setBackgroundColor(ColorConfig.topBarColor(key));
            titleLayout.setId(1000001);
            addCloseButton();
            addBackButton();
            addShareButton();
        }

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(activity, 42));
        titleLayoutParams.addRule(ALIGN_PARENT_TOP);
        layout.addView(titleLayout, titleLayoutParams);

        webView = new ProgressWebView(activity);
        webView.setBackgroundColor(Color.WHITE);
        webView.setVerticalScrollBarEnabled(false);
        // Pages reach JsBridge as window.JSInterface; its checks rely on isTrustedHost below.
        webView.addJavascriptInterface(new JsBridge(this), "JSInterface");
        webView.setWebViewClient(new DeepLinkWebViewClient(this));
        if (TextUtils.isEmpty(url)) {
            url = MarketingHelper.getInstance(activity).getValue(key);
        }
        Logger.debug("MW WebViewActivity" + url);
        // The load is posted on the view and runs 500 ms later via LoadUrlRunnable.
        webView.postDelayed(new LoadUrlRunnable(this), 500L);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webViewParams.addRule(BELOW, titleLayout.getId());
        layout.addView(webView, webViewParams);

        String detailUrl = MarketingHelper.getInstance(activity).getLinkDetail(key);
        // The bottom view exists only when the key has link detail; it gets its own client plus
        // touch and long-click listeners, but not JsBridge.
        if(EmptyUtils.isNotEmpty(detailUrl)) {
            bottomWebView = new WebView(activity);
            bottomWebView.setWebViewClient(new IntentWebViewClient(this));
            bottomWebView.getSettings().setJavaScriptEnabled(true);
            bottomWebView.getSettings().setSupportZoom(true);
            bottomWebView.getSettings().setBuiltInZoomControls(false);
            bottomWebView.getSettings().setUseWideViewPort(true);
            bottomWebView.getSettings().setDomStorageEnabled(true);
            bottomWebView.getSettings().setLoadWithOverviewMode(true);
            bottomWebView.setVerticalScrollBarEnabled(false);
            bottomWebView.setHorizontalScrollBarEnabled(false);
            bottomWebView.setOnTouchListener(new MoveTouchListener(this));
            bottomWebView.setOnLongClickListener(new ConsumeLongClickListener(this));
            bottomWebView.loadUrl(MarketingHelper.getInstance(activity).getLinkDetail(key));
            RelativeLayout.LayoutParams bottomWebViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.dpToPx(activity, 62));
            // A fallback value of 0, compared ignoring case, pins the bottom view to the parent
            // bottom with SlideInCallback; any other value places it under the title bar with
            // SlideFromTopCallback. Either callback is driven by the main view's scrolling.
            if ("0".equalsIgnoreCase(MarketingHelper.getInstance(activity).getFallbackUrl(key))) {
                bottomWebViewParams.addRule(ALIGN_PARENT_BOTTOM, View.NO_ID);
                webView.setOnScrollChangedCallback(new SlideInCallback(this));
            } else {
                bottomWebViewParams.addRule(BELOW, 1000001);
                webView.setOnScrollChangedCallback(new SlideFromTopCallback(this));
            }
            layout.addView(bottomWebView, bottomWebViewParams);
        }

        // The bottom view may sit under the bar and was added later, so the bar is raised to draw
        // above it.
        layout.bringChildToFront(titleLayout);
        return layout;
    }

    private void addCloseButton() {
        closeButton = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL, View.NO_ID);
        int margin = CommonUtils.dpToPx(activity, 8);
        params.leftMargin = margin;
        closeButton.setText(CommonUtils.chooseByLanguage("关闭", "Close"));
        // A fixed id is needed because addBackButton anchors to closeButton.getId().
        closeButton.setId(94474264);
        // Text colour switches between the key's normal and pressed left menu colours.
        closeButton.setTextColor(ColorConfig.createColorStateList(
                ColorConfig.leftMenuNormalColor(key), ColorConfig.leftMenuPressedColor(key)));
        closeButton.setTextSize(14);
        closeButton.setOnClickListener(new CloseClickListener(this));

        titleLayout.addView(closeButton, params);
    }

    private void addBackButton() {
        backButton = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, closeButton.getId());
        params.addRule(CENTER_VERTICAL, View.NO_ID);
        int margin = CommonUtils.dpToPx(activity, 8);
        params.leftMargin = margin;
        backButton.setText(CommonUtils.chooseByLanguage("返回", "Back"));
        backButton.setTextColor(ColorConfig.createColorStateList(
                ColorConfig.leftMenuNormalColor(key), ColorConfig.leftMenuPressedColor(key)));
        backButton.setTextSize(14);
        backButton.setOnClickListener(new BackClickListener(this));

        titleLayout.addView(backButton, params);
        // This runs from createContentView before webView exists, so the button starts GONE.
        updateBackButtonVisibility();
    }

    /**
     * Shows back only when the main view has history; a null button or null view is handled.
     */
    final void updateBackButtonVisibility() {
        if (backButton != null) {
            if (webView != null && webView.canGoBack()) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the share button only when sharing is enabled for this key.
     */
    private void addShareButton() {
        shareButton = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL, View.NO_ID);
        final int margin = CommonUtils.dpToPx(activity, 8);
        params.rightMargin = margin;
        shareButton.setText(CommonUtils.chooseByLanguage("分享", "Share"));
        shareButton.setTextColor(ColorConfig.createColorStateList(
                ColorConfig.rightMenuNormalColor(key), ColorConfig.rightMenuPressedColor(key)));
        shareButton.setTextSize(14);
        // The button and its listener are always created, but the button joins the bar only when
        // the link is open for the key.
        if (MarketingHelper.getInstance(MWConfig.getContext()).isLinkOpen(key)) {
            titleLayout.addView(shareButton, params);
        }
        shareButton.setOnClickListener(new ShareClickListener(this));
    }


    private void saveImageToGallery() {
        // Uses the capture path the ProgressWebView kept for the camera photo.
        File file = new File(webView.capturePath);
        insertImageToMediaStore(activity, file);
    }


    private void insertImageToMediaStore(Context context, File file) {
        // Decodes the full file to a bitmap and adds it to the media store under the file name,
        // with no description.
        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
    }

    private Uri getImageUriFromIntent(Intent data) {
        Uri photoUri = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Resolves the picked content to a file path; only paths ending in .png, .PNG, .jpg or
        // .JPG are compressed into webView.imagePath. Null comes back when there is no cursor,
        // when the extension differs (as in a.jpeg), or when compression yields no file.
        Cursor cursor = activity.getContentResolver().query(data.getData(), filePathColumn, null,
                null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String imagePath = cursor.getString(columnIndex);
            if (null != imagePath && (imagePath.endsWith(".png") || imagePath.endsWith(".PNG") ||
                    imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG"))) {
                File file = FileUtils.compressAndSaveImage(imagePath, webView.imagePath);
                photoUri = file != null ? Uri.fromFile(file) : null;
            }
            cursor.close();
        }
        return photoUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri photoUri = null;
            // Code 2 takes the camera branch and also adds the photo to the gallery; code 3 reads
            // the gallery pick. Other codes, or a non-OK result, leave everything unchanged.
            if (requestCode == 2) {
                // register the captured photo in the gallery
                saveImageToGallery();
                photoUri = webView.photoUri;
            } else if (requestCode == 3) {
                photoUri = getImageUriFromIntent(data);
            }

            String imagePath = photoUri != null ? photoUri.getPath() : null;
            if (EmptyUtils.isNotEmpty(imagePath)) {
                // A path that cannot be decoded ends here without calling the page.
                Bitmap bitmap = FileUtils.decodeSampledBitmap(imagePath);
                if (bitmap == null) {
                    return;
                }
                String imageName = FileUtils.getFileName(imagePath);
                // The page receives only the base64 length and the file name; for example,
                // callback onPick runs javascript:onPick({...}), and the page then reads the data
                // through getImageData.
                imageData = BitmapUtils.bitmapToBase64(bitmap);
                int length = imageData.length();
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.size = length;
                imageInfo.name = imageName;
                String info = JsonUtil.toJson(imageInfo);
                String jsCommand = "javascript:" + jsCallbackName + "(" + info + ")";
                webView.loadUrl(jsCommand);
            }
        }
    }


    final boolean isTrustedHost() {
        // True only when the main view's URL host, reduced by extractDomain, is in the whitelist
        // read from SharedPrefHelper; no view, an empty URL or an empty domain gives false.
        boolean isTrusted = false;
        if (webView != null) {
            String uri = webView.getUrl();
            if (!TextUtils.isEmpty(uri)) {
                String resultHost = Uri.parse(uri).getHost();
                String topDomain = CommonUtils.extractDomain(resultHost);
                if (EmptyUtils.isNotEmpty(topDomain)
                        && SharedPrefHelper.getInstance().getWhiteList().contains(topDomain)) {
                    isTrusted = true;
                }
            }
        }
        return isTrusted;
    }

    private void clearWebViews() {
        // Views are detached first, then JavaScript is turned off before each destroy; webView is
        // set to null so later null checks skip it.
        if (contentView != null) {
            contentView.removeAllViews();
        }

        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
            webView = null;
        }

        if (bottomWebView != null) {
            bottomWebView.getSettings().setJavaScriptEnabled(false);
            bottomWebView.destroy();
        }
    }
}
