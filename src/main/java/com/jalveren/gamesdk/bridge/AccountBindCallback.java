/*
 * Forwards an account-bind result to Unity, packaged by FYJavaUnityBridge.buildResult under the
 * name "accountBind".
 */
package com.jalveren.gamesdk.bridge;

import com.jalveren.gamesdk.model.ResultBase;

final class AccountBindCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("accountBind", result));
    }
}
