/*
 * Encodes a screenshot together with its view hierarchy and sends it through the capture object,
 * numbering each payload one past the last sent index.
 */
package com.apptimize;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

class CaptureTask extends NamedRunnable {
    final com.apptimize.ScreenshotCapture capture;
    final Bitmap shotBitmap;
    final JSONArray viewHierarchy;

    CaptureTask(com.apptimize.ScreenshotCapture capture, Bitmap shotBitmap, JSONArray viewHierarchy) {
        this.capture = capture;
        this.shotBitmap = shotBitmap;
        this.viewHierarchy = viewHierarchy;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        try {
            int nextIndex = this.capture.captureIndex + 1;
            JSONObject payload = this.capture.encodeCapture(this.shotBitmap, this.capture.imageEncoder, nextIndex, this.viewHierarchy);
            if(payload != null) {
                this.capture.sendPayload(payload);
                // The index advances only after a send, so a null payload or an exception leaves
                // it unchanged; for example, from 4 the payload is numbered 5 and captureIndex
                // becomes 5.
                this.capture.captureIndex = nextIndex;
            }
        }
        catch(CaptureException ignored) {
            // On a CaptureException nothing is sent and 200 is passed to the throttle's delay.
            this.capture.throttle.delay(200L);
        }
    }
}
