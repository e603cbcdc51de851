/*
 * Forwards the find-password result to Unity, packaged by FYJavaUnityBridge.buildResult under the
 * name "userFindPassWord".
 */
package com.jalveren.gamesdk.bridge;

import com.jalveren.gamesdk.model.ResultBase;

final class FindPasswordCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("userFindPassWord", result));
    }
}
