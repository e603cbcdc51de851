/*
 * Forwards each login result to Unity under the name "login", logging it only after the forwarding
 * call returns.
 */
package com.jalveren.gamesdk.bridge;

import android.util.Log;

import com.jalveren.gamesdk.model.ResultBase;

final class LoginCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("login", result));
        Log.d("pu->fyjsb", "login: onResult->" + result.toString());
    }
}
