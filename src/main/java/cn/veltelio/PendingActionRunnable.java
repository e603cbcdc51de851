package cn.veltelio;

class PendingActionRunnable implements Runnable {
    final EventTracker eventTracker;
    PendingActionRunnable(EventTracker eventTracker) {

        this.eventTracker = eventTracker ;
    }

    @Override
    public void run() {
        if (eventTracker.isAppInBackground()) {
            eventTracker.flushLaunch();
        }
    }
}
