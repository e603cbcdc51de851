/*
 * Watches the orientation sensor and, whenever the display rotation differs from the last one
 * seen, sends Unity the new orientation under screenTopPostion.
 */
package com.jalveren.gamesdk.activity;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYJavaUnityBridge;
import com.jalveren.gamesdk.model.ResultBaseJson;

class OrientationListener extends OrientationEventListener {

    final FYActivity activity;

    OrientationListener(FYActivity activity, Context context, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    public void onOrientationChanged(int rotation) {

        if (rotation == ORIENTATION_UNKNOWN) {
            return;
        }


        // The sensor angle only filters out unknown readings; the value sent comes from the
        // display rotation, so tilts that don't rotate the screen send nothing.
        int oritInt = activity.getWindowManager().getDefaultDisplay().getRotation();

        if (activity.lastOrit == oritInt) {
            return;
        }

        activity.lastOrit = oritInt;
        JSONObject object = new JSONObject();

        // ROTATION_90 is sent as 270, and every other rotation, ROTATION_270 included, is sent as
        // 90.
        object.put("orientation", activity.lastOrit == Surface.ROTATION_90 ? 270 :  90 );
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResultJson("screenTopPostion", new ResultBaseJson(0, object)));

    }
}
