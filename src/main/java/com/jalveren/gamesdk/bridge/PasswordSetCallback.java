/*
 * Forwards the password-set result to Unity, packaged by FYJavaUnityBridge.buildResult under the
 * name "userPasswordSet".
 */
package com.jalveren.gamesdk.bridge;

import com.jalveren.gamesdk.model.ResultBase;

final class PasswordSetCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("userPasswordSet", result));
    }
}
