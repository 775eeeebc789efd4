/*
 * Deferred task that passes a captured activity, its screenshot bitmap and view hierarchy to the
 * screenshot processor, with false as the final flag, without sending any message first.
 */
package com.apptimize;

import android.app.Activity;
import android.graphics.Bitmap;

import org.json.JSONArray;

class ProcessCaptureTask extends NamedRunnable {
    final ScreenshotCapture outer;
    final Activity activity;
    final Bitmap shotBitmap;
    final JSONArray viewHierarchy;

    ProcessCaptureTask(ScreenshotCapture outer, Activity activity, Bitmap shotBitmap, JSONArray viewHierarchy) {
        this.outer = outer;
        this.activity = activity;
        this.shotBitmap = shotBitmap;
        this.viewHierarchy = viewHierarchy;
    }

    @Override
    public void run() {
        // Same call as at the end of the hierarchy upload task, so both paths process a capture
        // identically.
        ScreenshotCapture.processCapture(this.outer, this.activity, this.shotBitmap, this.viewHierarchy, false);
    }
}
