/*
 * Exposes methods to page JavaScript; WebViewDelegate registers it under the name JSInterface.
 * Most methods first ask the host whether the current page's domain is on the stored whitelist,
 * and otherwise return an empty string, 0 or nothing. The image flow spans several calls:
 * setJsCallbackName opens the chooser, the delegate later calls that function with the image size
 * and name, and the page then fetches the data with getImageData.
 */
package cn.veltelio;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.SharedPrefHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript交互类
 */
public class JsBridge {
    final WebViewDelegate host;

    public JsBridge(WebViewDelegate host) {
        this.host = host;
    }

    @JavascriptInterface
    public void share() {
        if (host.isTrustedHost()) {
            host.share();
        }
    }

    @JavascriptInterface
    public void shareWithText(String text) {
        if (host.isTrustedHost()) {
            host.shareContent(text);
        }
    }

    @JavascriptInterface
    public String getConfig() {
        if (host.isTrustedHost()) {
            return SharedPrefHelper.getInstance().getProfile();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getDeviceInfoJson() {
        if (!host.isTrustedHost()) {
            return "";
        }
        // Keys are ak for the app id, d for the device id, fp for the fingerprint and uid for the
        // user MD5 value; a failed put leaves the remaining keys out.
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("ak", CommonUtils.getAppId());
            deviceInfo.put("d", DeviceInfo.getDeviceId(MWConfig.getContext()));
            deviceInfo.put("fp", DeviceInfo.getFingerprint(MWConfig.getContext()));
            deviceInfo.put("uid", SharedPrefHelper.getInstance().getUserMd5());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo.toString();
    }

    @JavascriptInterface
    public int openExternalUrl(String url) {
        if (!host.isTrustedHost()) {
            return 0;
        }
        // Returns 1 once the view intent is started, and 0 when the check fails or startActivity
        // throws, for example when no app handles the URI.
        int code = 1;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            host.activity.startActivity(intent);
        } catch (Exception e) {
            code = 0;
            Logger.log(e.getLocalizedMessage());
        }
        return code;
    }

    @JavascriptInterface
    public void setJsCallbackName(String name) {
        host.jsCallbackName = name;
        host.webView.showImageChooser();
    }

    @JavascriptInterface
    public String getImageData() {
        if (host.isTrustedHost()) {
            return host.imageData;
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public boolean isBridgeReady() {
        // Always true, so a page can detect the bridge just by calling it.
        return true;
    }
}
