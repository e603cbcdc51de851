package com.jalveren.gamesdk.activity;

class GifRunnable implements Runnable {
    final FYActivity activity;

    GifRunnable(FYActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if(activity.isShowGameUIRecv) {
            activity.falshEndTime = System.currentTimeMillis();

            long gif = activity.falshEndTime - activity.flashStartTime;
            if (gif >= 2000) {
                FYActivity.thiz.removeSplash(activity.view);
            } else {
                FYActivity.handler.postDelayed(new GifRemoveRunnable(this), 2000 - gif);
            }

        }  else {
            activity.isLoadAnimFinish = true;
        }
    }
}
