/*
 * Forwards the SMS code check result to Unity, packaged by buildResult under the name
 * "smsCodeCheck".
 */
package com.jalveren.gamesdk.bridge;

import com.jalveren.gamesdk.model.ResultBase;

final class SmsCodeCheckCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("smsCodeCheck", result));
    }
}
