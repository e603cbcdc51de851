/*
 * OkHttp callback for the registration request. On a successful response it stores launch = "1" in
 * the private "tracking" preferences, so Tracker.start skips later registrations. In test mode it
 * posts message 1 to Tracker.handler after a response, or message 2 after a failure.
 */
package com.evtelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 注册请求的回调
 */
final class LaunchCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        if (Tracker.testMode) {
            Message msg = new Message();
            msg.what = 2;
            Tracker.handler.sendMessage(msg);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Closing first is fine, because isSuccessful only reads the status code already received.
        response.close();
        // 成功之后更新启动标志
        if (response.isSuccessful()) {
            SharedPreferences prefs = Tracker.appContext.getSharedPreferences("tracking", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("launch", "1");
            editor.commit();
        }
        if (Tracker.testMode) {
            Message msg = new Message();
            msg.what = 1;
            Tracker.handler.sendMessage(msg);
        }
    }
    
}
