/*
 * Singleton front for HTTP calls that forwards to HttpRequester.requestAsync. Callback methods
 * therefore run on a pool thread, not the caller's thread.
 */
package com.jalveren.gamesdk.util;

import android.content.Context;

import java.util.Map;

public class HttpRequestManager {
    private static HttpRequestManager instance;

    /**
     * Created lazily, and synchronized so only one instance is made.
     */
    public static synchronized HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    public void request(Context context,boolean isGet, String url, Map<String, String> params, HttpRequester.HttpCallback callback){
        HttpRequester.getInstance().requestAsync(context,isGet, url, params, callback);
    }
}
