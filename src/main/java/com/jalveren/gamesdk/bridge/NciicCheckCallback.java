/*
 * Forwards the identity-check result to Unity, packaged by FYJavaUnityBridge.buildResult under the
 * name "nciicCheck".
 */
package com.jalveren.gamesdk.bridge;

import com.jalveren.gamesdk.model.ResultBase;

final class NciicCheckCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("nciicCheck", result));
    }
}
