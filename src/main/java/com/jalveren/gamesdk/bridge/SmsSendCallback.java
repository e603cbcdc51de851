/*
 * Forwards the SMS send result to Unity, packaged by FYJavaUnityBridge.buildResult under the name
 * "smsSend".
 */
package com.jalveren.gamesdk.bridge;

import com.jalveren.gamesdk.model.ResultBase;

final class SmsSendCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("smsSend", result));
    }
}
