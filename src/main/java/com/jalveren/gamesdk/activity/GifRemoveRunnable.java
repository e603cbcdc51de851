/*
 * Delayed removal of the welcome view, posted by GifRunnable while the splash has shown for less
 * than the minimum time.
 */
package com.jalveren.gamesdk.activity;

class GifRemoveRunnable implements Runnable {
    final GifRunnable gifRunnable;

    GifRemoveRunnable(GifRunnable gifRunnable) {
        this.gifRunnable = gifRunnable;
    }

    public void run() {
        FYActivity.thiz.removeSplash(this.gifRunnable.activity.view);
    }
}
