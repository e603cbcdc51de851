/*
 * Runnable that performs one HTTP request with retries on an ExecutorUtil pool thread and reports
 * through HttpCallback. onStart fires first, then up to MAX_TRIES attempts run back to back.
 * onSuccess fires on the first non-empty result, otherwise onError(-1, ...) fires after the last
 * attempt. onFinish runs in finally whenever a callback exists, even if an exception escaped.
 */
package com.jalveren.gamesdk.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

class HttpRequestTask
        implements Runnable {

    final HttpRequester requester;
    final HttpRequester.HttpCallback callback;
    final String url;
    final Context context;
    final boolean useGet;
    final Map params;

    HttpRequestTask(
            HttpRequester requester,
            HttpRequester.HttpCallback callback, String url, Context context, boolean isGet, Map params) {
        this.requester = requester;
        this.callback = callback;
        this.url = url;
        this.context = context;
        useGet = isGet;
        this.params = params;
    }
    @Override
    public void run() {

        try {
            // With no callback, nothing is requested, since nobody could receive the result.
            if (callback == null) {
                Log.d("pu->http_req", "run: callback null");
                return;
            }
                callback.onStart();//设置回调的初始行为
                String result = "";

                for (int i = 0; i < HttpRequester.MAX_TRIES; i++) {
                    if(i ==0)
                        Log.i("pu->http_req", "Http req first time for url : " + url );
                    else
                        Log.i("pu->http_req", "Http req try again for url : " + url );

                    // When the network is down, result stays "" and the attempt still counts.
                    // Three attempts with no connection go straight to onError, with no wait
                    // between them.
                    if(NetworkUtil.isNetworkConnected(context)){ //检测网络链接，true : 已连接
                        if (useGet) {
                            // GET goes through requestGet, which puts params in the query string.
                            // POST sends them as a form body.
                            result = requester.requestGet(url, params, "GET");
                        } else {
                            result = requester.doRequest(url, params, "POST");
                        }
                    }

                    // The requester methods return "" rather than null on failure, so only a
                    // non-empty result counts as success.
                    if (!result.isEmpty()) {
                        callback.onSuccess(result);//回调成功
                        return;
                    }
                }

                callback.onError(-1, "网络请求失败");//回调错误
        } catch (Exception e) {
            // An exception here, including one thrown by onSuccess or onError, is only logged. The
            // caller then gets onFinish and nothing else.
            e.printStackTrace();
        } finally {
            if (callback != null) {
                callback.onFinish();
            }
        }
    }
}
