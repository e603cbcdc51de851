/*
 * Forwards the exit result to Unity, packaged by FYJavaUnityBridge.buildResult under the name
 * "exit".
 */
package com.jalveren.gamesdk.bridge;

import com.jalveren.gamesdk.model.ResultBase;

final class ExitCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("exit", result));
    }
}
