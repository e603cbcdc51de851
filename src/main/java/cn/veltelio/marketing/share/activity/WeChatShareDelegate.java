/*
 * Turns the static shareContent into a WeChat open SDK send request from inside a host activity.
 * The caller must set shareContent and pass the "platform" and "fromShare" extras before init
 * runs. init builds and registers the API with the app id stored in shared preferences, checks the
 * installed client, and then calls sendMessage. sendMessage picks a text, web page or image
 * message, sends it only when fromShare is true, and finishes the activity. clearShareData resets
 * the shared static so a later share cannot reuse old content.
 */
package cn.veltelio.marketing.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.veltelio.common.base.ActivityDelegate;
import cn.veltelio.common.log.Logger;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.SharedPrefHelper;
import cn.veltelio.marketing.share.domain.BMPlatform;
import cn.veltelio.marketing.share.domain.ShareContent;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareDelegate implements ActivityDelegate {
    /**
     * Static so the caller can set it before the activity starts; sendMessage reads it and
     * clearShareData clears it.
     */
    public static ShareContent shareContent;
    private static final int THUMB_SIZE = 150;
    private Activity activity;
    private boolean fromShare;
    private BMPlatform platform;
    /**
     * Holds a bitmap only when imagePath decodes; decodeFile returns null for an unreadable file,
     * which leads sendMessage to the blank fallback.
     */
    private Bitmap thumbnail;
    private IWXAPI wxApi;

    public WeChatShareDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init() {
        // The extra is read as a BMPlatform; only PLATFORM_WXTIMELINE changes the scene chosen in
        // sendMessage, and every other value goes to a chat.
        this.platform = (BMPlatform) this.activity.getIntent().getExtras().get("platform");
        this.fromShare = this.activity.getIntent().getExtras().getBoolean("fromShare");
        String WeChatAppId = SharedPrefHelper.getInstance().getShareWx();
        Logger.debug("MWWXEntryActivity is right， WeChatAppId = " + WeChatAppId);
        // The registered API is kept in wxApi for the sendReq call in sendMessage, so this must
        // run before sendMessage.
        this.wxApi = WXAPIFactory.createWXAPI(this.activity, WeChatAppId, false);
        this.wxApi.registerApp(WeChatAppId);
        // Sends only if the client is installed and its supported API level reaches the SDK
        // minimum; otherwise it shows a toast in the user's language, logs it and closes the
        // activity without sending.
        if (this.wxApi.isWXAppInstalled() && this.wxApi.getWXAppSupportAPI() >= Build.MIN_SDK_INT) {
            sendMessage();
            return;
        }
        Toast.makeText(this.activity, CommonUtils.chooseByLanguage("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."), Toast.LENGTH_SHORT).show();
        Logger.error(CommonUtils.chooseByLanguage("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."));
        this.activity.finish();
    }

    /**
     * Does nothing when shareContent is null.
     */
    protected void sendMessage() {
        if (shareContent != null) {
            WXMediaMessage msg = new WXMediaMessage();
            if (!TextUtils.isEmpty(shareContent.getImagePath())) {
                this.thumbnail = BitmapFactory.decodeFile(shareContent.getImagePath());
            }
            msg.title = shareContent.getTitle();
            msg.description = shareContent.getDescription();
            Bitmap bitmapThumb;
            if (this.thumbnail != null) {
                // Thumbnails are always 150 by 150; without a decoded image, a blank bitmap of
                // that size is used instead.
                bitmapThumb = Bitmap.createScaledBitmap(this.thumbnail, THUMB_SIZE, THUMB_SIZE, true);
            } else {
                bitmapThumb = Bitmap.createScaledBitmap(Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888), THUMB_SIZE, THUMB_SIZE, true);
            }
            // The message type follows which fields are non-empty. With none, the message is plain
            // text carrying the description. An image path with no webpageUrl gives an image
            // message even if url is set. A webpageUrl with no url links to webpageUrl. Every
            // other case links to url.
            if (TextUtils.isEmpty(shareContent.getImagePath()) && TextUtils.isEmpty(shareContent.getWebpageUrl()) && TextUtils.isEmpty(shareContent.getUrl())) {
                WXTextObject textObj = new WXTextObject();
                textObj.text = shareContent.getDescription();
                msg.mediaObject = textObj;
            } else if (TextUtils.isEmpty(shareContent.getImagePath()) || !TextUtils.isEmpty(shareContent.getWebpageUrl())) {
                if (TextUtils.isEmpty(shareContent.getWebpageUrl()) || !TextUtils.isEmpty(shareContent.getUrl())) {
                    if (TextUtils.isEmpty(shareContent.getUrl()) || !TextUtils.isEmpty(shareContent.getImagePath()) || !TextUtils.isEmpty(shareContent.getWebpageUrl())) {
                        msg.setThumbImage(bitmapThumb);
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareContent.getUrl();
                        msg.mediaObject = webpage;
                    } else {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareContent.getUrl();
                        msg.mediaObject = webpage;
                    }
                } else {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareContent.getWebpageUrl();
                    msg.mediaObject = webpage;
                    msg.setThumbImage(bitmapThumb);
                }
            } else {
                WXImageObject imageObj = new WXImageObject();
                imageObj.imagePath = shareContent.getImagePath();
                msg.mediaObject = imageObj;
                msg.setThumbImage(bitmapThumb);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The argument is never null, so the transaction id is always this literal rather than
            // a timestamp.
            req.transaction = buildTransaction("magic_window");
            req.message = msg;
            // Scene 1 posts to Moments (timeline) and scene 0 sends to a chat. Unless fromShare is
            // true, no request is sent.
            if (this.fromShare) {
                if (this.platform == BMPlatform.PLATFORM_WXTIMELINE) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                this.wxApi.sendReq(req);
            }
            this.activity.finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Falls back to the current time in milliseconds only when type is null.
     */
    protected String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type;
    }

    @Override
    public void onCancel() {
        CommonUtils.dismissProgressDialog();
        this.activity.finish();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void clearShareData() {
        // Drops the static content so the next share has to set it again.
        shareContent = null;
    }
}
