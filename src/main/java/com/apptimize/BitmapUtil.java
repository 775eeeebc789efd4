/*
 * Wraps the Bitmap.createBitmap overload that takes DisplayMetrics.
 */
package com.apptimize;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

class BitmapUtil {

    /**
     * Hides the lint API-level warning for this DisplayMetrics overload of createBitmap.
     */
    @SuppressLint("NewApi")
    public static Bitmap createBitmap(DisplayMetrics displayMetrics, int width, int height,
                                      Bitmap.Config config) {
        return Bitmap.createBitmap(displayMetrics, width, height, config);
    }
}
