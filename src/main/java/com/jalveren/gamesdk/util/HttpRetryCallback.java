/*
 * OkHttp Callback that retries a request through HttpUtil.dopost and reports the outcome to
 * HttpUtil.HttpCallback. The retry count is HttpUtil.tryCount, a static field that every instance
 * reads and changes, so requests in flight at the same time add to one counter. It is reset to 0
 * after each final result, whether success or failure.
 */
package com.jalveren.gamesdk.util;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class HttpRetryCallback implements Callback {

    final HttpUtil.HttpCallback callback;
    final String url;
    final OkHttpClient client;
    final Request request;
    final String tag;

    HttpRetryCallback(HttpUtil.HttpCallback callback, String url,OkHttpClient client,Request request,String tag){
        this.callback = callback;
        this.url = url;
        this.client = client;
        this.request = request;
        this.tag = tag;
    }
    @Override
    public void onFailure(Call call, IOException e) {

        // Starting from 0, failures raise the count to 1, 2 and 3 with a retry after each. The
        // fourth failure in a row reports type 1, so a request gets up to four attempts.
        if(HttpUtil.tryCount >= 3){
            callback.onResult(1,"url req failed : " + url);
            HttpUtil.tryCount = 0;
        }else{
            HttpUtil.tryCount ++;
            HttpUtil.dopost(client, request, callback,tag,url);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.d("pu->http_utils", "rsp code = " + response.code() + " for " + url);
        // A status outside 200 to 299 is retried exactly like an I/O failure.
        if(!response.isSuccessful()){
            if(HttpUtil.tryCount >= 3){
                callback.onResult(1,"url req failed : " + url);
                HttpUtil.tryCount = 0;
            }else{
                HttpUtil.tryCount ++;
                HttpUtil.dopost(client, request, callback,tag,url);
            }
        }else{
            // The body can be read only once, and string() consumes it.
            String json = response.body().string();
            Log.d("pu->http_utils",tag + " rsp json = " + json);
            // A successful body is delivered through onResult with type 0; type 1 marks a failure.
            callback.onResult(0,json);
            HttpUtil.tryCount = 0;
        }
    }
}
