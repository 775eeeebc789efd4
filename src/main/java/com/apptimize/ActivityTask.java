/*
 * Hands the activity given at construction to the capture's captureAndPost when run, so the
 * screenshot and post happen wherever this task is executed.
 */
package com.apptimize;

import android.app.Activity;

class ActivityTask extends NamedRunnable {
    final com.apptimize.ScreenshotCapture capture;
    final Activity activity;

    ActivityTask(com.apptimize.ScreenshotCapture capture, Activity activity) {
        this.capture = capture;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.capture.captureAndPost(this.activity);
    }
}
