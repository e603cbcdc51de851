/*
 * Receives Unity's request to show the game UI and removes the welcome view once the minimum
 * splash time has also passed. If GifRunnable hasn't run yet, it only records the request and
 * leaves the removal to GifRunnable.
 */
package com.jalveren.gamesdk.activity;

import android.os.Handler;
import android.os.Message;

import com.jalveren.gamesdk.bridge.FYJavaUnityBridge;

class FlashHandler extends Handler {
    final FYActivity activity;

    FlashHandler(FYActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == FYJavaUnityBridge.MSG_DISPLAY_GAME_UI) {
            activity.isShowGameUIRecv = true;
            if(activity.isLoadAnimFinish) {
                activity.falshEndTime = System.currentTimeMillis();

                long elapsed = activity.falshEndTime - activity.flashStartTime;
                // For example, a request 1500 ms after flashStartTime posts a removal 500 ms
                // later.
                if (elapsed >= FYActivity.FLASH_MIN_LAST_TIME) {
                    FYActivity.thiz.removeSplash(activity.view);
                } else {
                    FYActivity.handler.postDelayed(new FlashRemoveRunnable(this), FYActivity.FLASH_MIN_LAST_TIME - elapsed);
                }

            }

        }
    }
}
