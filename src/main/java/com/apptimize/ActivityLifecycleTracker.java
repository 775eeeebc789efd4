/*
 * Forwards activity callbacks to an ExperimentManager, which owns the collection of tracked
 * activities. Creation updates the manager's activity. Resume and show mark the activity resumed
 * and then check state, while pause only checks state. Start and stop are ignored. Destruction
 * removes the activity and reports a state change once none remain.
 */
package com.apptimize;

import android.app.Activity;

class ActivityLifecycleTracker implements ActivityCallbacks {
    final ExperimentManager outer;

    private ActivityLifecycleTracker(ExperimentManager experimentManager) {
        outer = experimentManager;
    }

    @Override // com.apptimize.ActivityCallbacks
    public void onActivityCreated(Activity activity) {
        outer.updateActivity(activity);
    }

    @Override // com.apptimize.ActivityCallbacks
    public void onActivityResumed(Activity activity) {
        outer.markResumed(activity);
        outer.checkAndNotifyState(activity);
    }

    @Override // com.apptimize.ActivityCallbacks
    public void onActivityDestroyed(Activity activity) {
        boolean isEmpty;
        // Locking on the manager makes the membership check, removal and emptiness test one step
        // for any other code synchronized on it. The notification runs only after the lock is
        // released.
        synchronized (outer) {
            if (!outer.activities.contains(activity)) {
                return;
            }
            outer.activities.remove(activity);
            isEmpty = outer.activities.isEmpty();
        }
        // Only the destruction that empties the collection notifies. Destroying an untracked
        // activity returns above without any notification.
        if (isEmpty) {
            outer.notifyStateChanged(!outer.isActive());
        }
    }

    @Override // com.apptimize.ActivityCallbacks
    public void onActivityShown(Activity activity) {
        // A shown activity takes exactly the same path as a resumed one.
        onActivityResumed(activity);
    }

    @Override // com.apptimize.ActivityCallbacks
    public void onActivityPaused(Activity activity) {
        outer.checkAndNotifyState(activity);
    }

    @Override // com.apptimize.ActivityCallbacks
    public void onActivityStarted(Activity activity) {}

    @Override // com.apptimize.ActivityCallbacks
    public void onActivityStopped(Activity activity) {}
}
