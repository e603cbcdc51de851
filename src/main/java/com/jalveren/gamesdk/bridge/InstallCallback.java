/*
 * Logs each install result, then forwards it to Unity under the name "install".
 */
package com.jalveren.gamesdk.bridge;

import android.util.Log;

import com.jalveren.gamesdk.model.ResultBase;

final class InstallCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        // A null result throws here, so nothing is sent.
        Log.d("pu->fyjsb", "install: rb->" + result.toString());
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("install", result));
    }
}
