/*
 * Forwards the mobile-binding result to Unity, packaged by buildResult under the name
 * "userMobileSet".
 */
package com.jalveren.gamesdk.bridge;

import com.jalveren.gamesdk.model.ResultBase;

final class MobileSetCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("userMobileSet", result));
    }
}
