package cn.veltelio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Automatic page and session tracking, registered by VelteLio.init: a resumed activity starts its
 * page (and the session), a paused one ends it. All instances are equal, so that init can drop an
 * earlier registration before adding a new one.
 */
class LifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        // This runs on every resume, so coming back to an activity starts its page again.
        EventTracker.getInstance().initSession(activity, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // This runs on every pause and ends the page started by the matching resume.
        EventTracker.getInstance().resumeSession(activity, null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LifecycleCallback;
    }

    @Override
    public int hashCode() {
        // The hash is constant for the class, to agree with equals: all instances hash alike.
        return LifecycleCallback.class.hashCode();
    }
}
