/*
 * Logs each account-check result, then forwards it to Unity under the name "accountCheck".
 */
package com.jalveren.gamesdk.bridge;

import android.util.Log;

import com.jalveren.gamesdk.model.ResultBase;

final class AccountCheckCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        // A null result throws here, before anything reaches Unity.
        Log.d("pu->fyjsb", "accountCheck: rb->" + result.toString());
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("accountCheck", result));
    }
}
