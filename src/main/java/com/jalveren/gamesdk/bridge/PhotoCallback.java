/*
 * Forwards the camera photo result to Unity, packaged by FYJavaUnityBridge.buildResult under the
 * name "photo".
 */
package com.jalveren.gamesdk.bridge;

import com.jalveren.gamesdk.model.ResultBase;

final class PhotoCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("photo", result));
    }
}
