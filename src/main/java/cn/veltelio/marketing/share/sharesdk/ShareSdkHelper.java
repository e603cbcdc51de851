/*
 * Shares a ShareContent to WeChat chats or Moments through ShareSDK rather than the WeChat open
 * SDK directly. Both methods build the same parameters: a 150 by 150 thumbnail taken from the
 * image path or a blank bitmap, the title, the description as text, and one link. They differ only
 * in the target platform. When the client is not valid, they show and log a warning in the user's
 * language instead of sharing.
 */
package cn.veltelio.marketing.share.sharesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.marketing.share.domain.ShareContent;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSdkHelper {
    public static void shareToWechat(Context context, ShareContent content) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(4);
        Bitmap bitmap = null;
        // decodeFile yields null for a missing or unreadable file, so that case and an empty path
        // both end at the blank bitmap below.
        if (!TextUtils.isEmpty(content.getImagePath())) {
            bitmap = BitmapFactory.decodeFile(content.getImagePath());
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        }
        params.setImageData(Bitmap.createScaledBitmap(bitmap, 150, 150, true));
        params.setTitle(content.getTitle());
        params.setText(content.getDescription());
        // url wins over webpageUrl. If url is empty and webpageUrl is set, webpageUrl is sent. If
        // both are empty, whatever webpageUrl holds is passed on.
        params.setUrl(TextUtils.isEmpty(content.getUrl()) ? content.getWebpageUrl() : content.getUrl());
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat.isClientValid()) {
            wechat.share(params);
        } else {
            Toast.makeText(context, CommonUtils.chooseByLanguage("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."), Toast.LENGTH_SHORT).show();
            Logger.error(CommonUtils.chooseByLanguage("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."));
        }
    }

    public static void shareToWechatMoments(Context context, ShareContent content) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(4);
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(content.getImagePath())) {
            bitmap = BitmapFactory.decodeFile(content.getImagePath());
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        }
        params.setImageData(Bitmap.createScaledBitmap(bitmap, 150, 150, true));
        params.setTitle(content.getTitle());
        params.setText(content.getDescription());
        params.setUrl(TextUtils.isEmpty(content.getUrl()) ? content.getWebpageUrl() : content.getUrl());
        // Same as shareToWechat, except that the Moments platform is the target.
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        if (wechatMoments.isClientValid()) {
            wechatMoments.share(params);
        } else {
            Toast.makeText(context, CommonUtils.chooseByLanguage("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."), Toast.LENGTH_SHORT).show();
            Logger.error(CommonUtils.chooseByLanguage("未安装微信或者微信版本过低。", "There is no WeChat or the version is too low."));
        }
    }
}
