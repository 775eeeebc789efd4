/*
 * Hands image results to the held ImageSpec's deliverBitmap, passing the URI, bitmap and int
 * unchanged.
 */
package com.apptimize;

import android.graphics.Bitmap;

import java.net.URI;

public class ImageCallbackForwarder {
    final ImageSpec imageSpec;

    /**
     * Only imageSpec is kept; the accessor argument is not stored.
     */
    ImageCallbackForwarder(ImageSpec imageSpec, ViewContextAccessor viewContextAccessor) {
        this(imageSpec);
    }

    public void forwardImage(URI uri, Bitmap bitmap, int i) {
        this.imageSpec.deliverBitmap(uri, bitmap, i);
    }

    private ImageCallbackForwarder(ImageSpec imageSpec) {
        this.imageSpec = imageSpec;
    }
}
