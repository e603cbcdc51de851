/*
 * Runs when the minimum splash delay posted by initGif ends. It removes the welcome view if Unity
 * has already asked for its UI; otherwise it sets isLoadAnimFinish so FlashHandler removes it on
 * that request.
 */
package com.jalveren.gamesdk.activity;

class GifRunnable implements Runnable {
    final FYActivity activity;

    GifRunnable(FYActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if(activity.isShowGameUIRecv) {
            activity.falshEndTime = System.currentTimeMillis();

            long elapsed = activity.falshEndTime - activity.flashStartTime;
            if (elapsed >= FYActivity.FLASH_MIN_LAST_TIME) {
                FYActivity.thiz.removeSplash(activity.view);
            } else {
                // initGif posts its delay before flashStartTime is set, so elapsed can fall a
                // little short of FLASH_MIN_LAST_TIME; the remainder is waited out here.
                FYActivity.handler.postDelayed(new GifRemoveRunnable(this), FYActivity.FLASH_MIN_LAST_TIME - elapsed);
            }

        }  else {
            activity.isLoadAnimFinish = true;
        }
    }
}
