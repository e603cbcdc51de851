/*
 * Delayed removal of the welcome view, posted by FlashHandler while the minimum splash time is
 * still running.
 */
package com.jalveren.gamesdk.activity;

class FlashRemoveRunnable implements Runnable {
    final FlashHandler flashHandler;

    FlashRemoveRunnable(FlashHandler flashHandler) {
        this.flashHandler = flashHandler;
    }

    public void run() {
        FYActivity.thiz.removeSplash(this.flashHandler.activity.view);
    }
}
