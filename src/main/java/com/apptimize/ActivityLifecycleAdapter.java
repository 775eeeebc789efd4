/*
 * Forwards Android activity lifecycle callbacks to a ForegroundTracker, treating resume as the
 * start and pause as the stop of an activity; every other callback does nothing.
 */
package com.apptimize;

import android.app.Activity;

// Inner class
class ActivityLifecycleAdapter implements ActivityCallbacks {
    final ForegroundTracker tracker;

    private ActivityLifecycleAdapter(ForegroundTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Resume, not start, is reported as started, so the tracker counts an activity only between
     * resume and pause.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        this.tracker.onActivityStarted(activity);
    }

    /**
     * Pause pairs with the resume above, so each resume report is followed by one stop report for
     * the same activity.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        this.tracker.onActivityStopped(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
