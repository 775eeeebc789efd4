/*
 * Runs an ExpectedActivityTask built around this object through SafeRunner under the
 * ActivityRunner log tag, so the inner task can read the runner and expected activity stored here.
 */
package com.apptimize;

import android.app.Activity;

class ExpectedActivityTask2 extends NamedRunnable {
    final com.apptimize.ActivityRunner runner;
    final Activity expectedActivity;

    ExpectedActivityTask2(com.apptimize.ActivityRunner runner, Activity expectedActivity) {
        this.runner = runner;
        this.expectedActivity = expectedActivity;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        SafeRunner.runSafely(com.apptimize.ActivityRunner.logTag, new ExpectedActivityTask(this));
    }
}
