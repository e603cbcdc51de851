/*
 * Forwards the SMS message result to Unity, packaged by buildResult under the name "smsMsgNewAli".
 */
package com.jalveren.gamesdk.bridge;

import com.jalveren.gamesdk.model.ResultBase;

final class SmsMsgCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("smsMsgNewAli", result));
    }
}
