/*
 * Forwards each activity callback to the owning scheduler task's screenshot helper, which captures
 * and posts that activity.
 */
package com.apptimize;

import android.app.Activity;

class ActivityResumeForwarder extends NamedComponent {
    final SchedulerTask outer;

    ActivityResumeForwarder(SchedulerTask outer) {
        this.outer = outer;
    }

    @Override
    public void onActivity(Activity activity) {
        outer.screenshot.captureAndPost(activity);
    }
}
