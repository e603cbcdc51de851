/*
 * Declares the link feature: session start and stop, keyed or default callbacks, handling and
 * parsing incoming URIs, opening links from an activity, and building, encoding and decoding URLs.
 * MLinkApiFactory returns MLinkManager as the implementation, and FloatView takes its default
 * title from getVersion.
 */
package cn.veltelio;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.veltelio.mlink.LinkCallback;
import cn.veltelio.mlink.LinkHandler;

import org.json.JSONObject;

public interface MLinkApi {
    void startSession();

    void stopSession();

    void init(Context context);

    String getVersion();

    String getChannel();

    boolean isEnabled();

    void registerCallback(LinkCallback callback);

    void setDefaultCallback(LinkHandler handler);

    void setCallback(String key, LinkCallback callback);

    void handleMLink(Context context, LinkHandler handler);

    void handleUri(Context context, Uri uri);

    void parseUri(Uri uri);

    void openLink(Activity activity, String link);

    void openLinkWithParams(Activity activity, JSONObject params);

    String buildUrl(JSONObject params);

    String encodeUrl(String originStr);

    String decodeUrl(String codeStr);
}
