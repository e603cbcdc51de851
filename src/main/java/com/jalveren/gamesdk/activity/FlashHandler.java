package com.jalveren.gamesdk.activity;

import android.os.Handler;
import android.os.Message;

class FlashHandler extends Handler {
    final FYActivity activity;

    FlashHandler(FYActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.isShowGameUIRecv = true;
            if(activity.isLoadAnimFinish) {
                activity.falshEndTime = System.currentTimeMillis();

                long gif = activity.falshEndTime - activity.flashStartTime;
                if (gif >= 2000) {
                    FYActivity.thiz.removeSplash(activity.view);
                } else {
                    FYActivity.handler.postDelayed(new FlashRemoveRunnable(this), 2000 - gif);
                }

            }

        }
    }
}
