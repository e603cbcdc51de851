/*
 * Only logs the result of a reflected third-party SDK call; nothing is forwarded to Unity.
 */
package com.jalveren.gamesdk.bridge;

import android.util.Log;

import com.jalveren.gamesdk.model.ResultBase;

final class ReflectLogCallback implements FYSDK.ResultCallback {

    @Override
    public void onResult(ResultBase result) {
        Log.d("pu->fyjsb", "reflectThirdSdkToJs onResult: " + result);
    }
}
