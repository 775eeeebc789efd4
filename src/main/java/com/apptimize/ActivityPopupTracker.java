/*
 * Refreshes the session's action queue and listener wiring for the activity on each activity
 * callback. It uses the activity's full state when the session allows that activity, and a plain
 * view set otherwise.
 */
package com.apptimize;

import android.app.Activity;

class ActivityPopupTracker extends NamedComponent {
    final SessionManager outer;

    ActivityPopupTracker(SessionManager outer) {
        this.outer = outer;
    }

    @Override
    public void onActivity(Activity activity) {
        // Allowed activities unsuspend the bootstrap. Disallowed ones suspend it and get listeners
        // attached with a null state on the root view.
        if (outer.isActivityAllowed(activity)) {
            ApptimizeBootstrap2.unsuspend();
            outer.actionQueue.update(outer.getActivityState(activity).getViews());
            outer.attachListeners(outer.getActivityState(activity), ViewUtil.getRootView2(activity));
        } else {
            ApptimizeBootstrap2.suspend();
            outer.actionQueue.update(outer.getActivityViews(activity));
            outer.attachListeners(null, ViewUtil.getRootView2(activity));
        }
    }
}
