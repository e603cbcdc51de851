package cn.veltelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.model.ShareInfo;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.FileUtils;
import cn.veltelio.common.util.SharedPrefHelper;
import cn.veltelio.marketing.share.activity.MWWXEntryActivity;
import cn.veltelio.marketing.share.activity.WeChatShareDelegate;
import cn.veltelio.marketing.share.domain.BMPlatform;
import cn.veltelio.marketing.share.domain.ShareContent;
import cn.veltelio.marketing.share.sharesdk.ShareSdkHelper;

/**
 * Shares a window's page to WeChat. Title, link and image come from the link's share info, the
 * link defaulting to the window's page and the text to the given one; the image is downloaded off
 * the UI thread first. The user then picks a chat or Moments, and the share goes through ShareSDK
 * when the SDK is set to use it (MWConfig.setMode), else through the WeChat open SDK in
 * MWWXEntryActivity. The pick is reported as a ShareEvent.
 */
public class ShareHelper implements Runnable, DialogInterface.OnClickListener {
    final Activity activity;
    final String key;
    final ShareContent content = new ShareContent();
    String imageUrl;

    private ShareHelper(Activity activity, String key, String text) {
        this.activity = activity;
        this.key = key;
        MarketingHelper helper = MarketingHelper.getInstance(activity);
        // This is the window's page for the key, used unless the share info gives its own url.
        String url = helper.getValue(key);
        ShareInfo info = helper.getLinkData(key).shareInfo;
        if (info != null) {
            if (EmptyUtils.isNotEmpty(info.shareTitle)) {
                content.setTitle(info.shareTitle);
            }
            if (EmptyUtils.isNotEmpty(info.shareUrl)) {
                url = info.shareUrl;
            }
            // An empty imageUrl skips the download, and the share goes out without an image.
            imageUrl = info.shareImage;
        }
        // A null or empty text leaves the description unset.
        if (EmptyUtils.isNotEmpty(text)) {
            content.setDescription(text);
        }
        content.setUrl(url);
        content.setWebpageUrl(url);
    }

    public static void share(Activity activity, String key) {
        share(activity, key, null);
    }

    public static void share(Activity activity, String key, String text) {
        // The constructor runs on the calling thread; only the download and the dialog posting run
        // on the new thread.
        new Thread(new ShareHelper(activity, key, text)).start();
    }

    @Override
    public void run() {
        if (EmptyUtils.isNotEmpty(imageUrl)) {
            // The name derives from key.hashCode(), so the same key always maps to the same file
            // name.
            String fileName = "share_" + key.hashCode() + ".jpg";
            try {
                // Only a "SUCCESS" result sets the image path; any other result or exception
                // shares without an image.
                if ("SUCCESS".equals(FileUtils.downloadFile(imageUrl, fileName))) {
                    content.setImagePath(FileUtils.getCacheDirPath(activity) + fileName);
                }
            } catch (Exception e) {
                Logger.error("share image download failed: " + e.getMessage());
            }
        }
        // The dialog must be shown on the UI thread, while this thread only downloads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{CommonUtils.chooseByLanguage("微信好友", "WeChat"),
                                CommonUtils.chooseByLanguage("微信朋友圈", "Moments")}, ShareHelper.this)
                        .show();
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 1 is Moments; item 0, or any other index, is a WeChat chat.
        BMPlatform platform = which == 1 ? BMPlatform.PLATFORM_WXTIMELINE : BMPlatform.PLATFORM_WXSESSION;
        if (SharedPrefHelper.getInstance().isShareSdk()) {
            if (platform == BMPlatform.PLATFORM_WXTIMELINE) {
                ShareSdkHelper.shareToWechatMoments(activity, content);
            } else {
                ShareSdkHelper.shareToWechat(activity, content);
            }
        } else {
            // The content is handed over through a static field, not the intent, so it must be set
            // before the activity starts.
            WeChatShareDelegate.shareContent = content;
            activity.startActivity(new Intent(activity, MWWXEntryActivity.class)
                    .putExtra("platform", platform).putExtra("fromShare", true));
        }
        // The pick is reported as soon as the platform is chosen, not when the share completes.
        new ShareCallback(key).onResult(platform.name());
    }
}
