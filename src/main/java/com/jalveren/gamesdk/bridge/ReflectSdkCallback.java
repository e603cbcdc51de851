/*
 * Forwards a reflected third-party SDK result to Unity, named after the method held in the
 * ReflectParams given at construction.
 */
package com.jalveren.gamesdk.bridge;

import android.util.Log;

import com.jalveren.gamesdk.model.ReflectParams;
import com.jalveren.gamesdk.model.ResultBase;

final class ReflectSdkCallback implements FYSDK.ResultCallback {

    final ReflectParams target;

    ReflectSdkCallback(ReflectParams target) {
        this.target = target;
    }

    @Override
    public void onResult(ResultBase result) {
        Log.e("pu->fyjsb", "reflectThirdSdkToJs onResult: " + result);

        // The result name comes from target, so a null target throws here after the log line.
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult(target.getMethodName(), result));
    }
}
