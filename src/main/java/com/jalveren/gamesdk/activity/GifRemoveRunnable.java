package com.jalveren.gamesdk.activity;

class GifRemoveRunnable implements Runnable {
    final GifRunnable gifRunnable;

    GifRemoveRunnable(GifRunnable activity ) {
        this.gifRunnable = activity;
    }

    public void run() {
        FYActivity.thiz.removeSplash(this.gifRunnable.activity.view);
    }
}
