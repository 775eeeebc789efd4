/*
 * Passes a prepared bitmap and the activity it came from to the capture's processCapture when run.
 */
package com.apptimize;

import android.app.Activity;
import android.graphics.Bitmap;

class ScreenshotTask extends NamedRunnable {
    final com.apptimize.ScreenshotCapture capture;
    final Activity activity;
    final Bitmap shotBitmap;

    ScreenshotTask(com.apptimize.ScreenshotCapture capture, Activity activity, Bitmap shotBitmap) {
        this.capture = capture;
        this.activity = activity;
        this.shotBitmap = shotBitmap;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        // For this task, the third argument is always null and the final flag is always true.
        this.capture.processCapture(this.activity, this.shotBitmap, null, true);
    }
}
