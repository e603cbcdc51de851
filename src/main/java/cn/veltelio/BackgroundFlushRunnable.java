/*
 * Deferred task that calls flushLaunch on the event tracker only if the app is in background when
 * it runs.
 */
package cn.veltelio;

class BackgroundFlushRunnable implements Runnable {
    final EventTracker eventTracker;
    BackgroundFlushRunnable(EventTracker eventTracker) {

        this.eventTracker = eventTracker ;
    }

    @Override
    public void run() {
        if (eventTracker.isAppInBackground()) {
            eventTracker.flushLaunch();
        }
    }
}
