package com.apptimize;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Used to get the diffs between images
 */
public class BitmapDiffer {
    /**
     * Two buffers, one with the most recent image, and one with the second-most recent.
     * buffers[1-currentIndex] will be the most recent
     * buffers[currentIndex] will be the second-most recent and is overwritten by the next bitmap
     */
    private ByteBuffer[] buffers = new ByteBuffer[2];

    // Index of the buffer the next bitmap is copied into
    private int currentIndex = 1;

    // Width and height of the last bitmap
    private Rect lastBounds = new Rect();

    /**
     * Checks whether the Bitmap given is the same size as the last Bitmap given
     * We treat (0, 0)-(width, height) as the bounds of a Bitmap
     */
    private boolean sameSize(Bitmap bitmap) {
        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        return bounds.width() == lastBounds.width() &&
                bounds.height() == lastBounds.height();
    }

    /**
     * Resets the internal buffers on the given Bitmap. It will also make this Bitmap the most recent.
     */
    private void reset(Bitmap bitmap) {
        int pixels = bitmap.getHeight() * bitmap.getRowBytes();

        buffers[0] = ByteBuffer.allocate(pixels);
        buffers[1] = ByteBuffer.allocate(pixels);

        bitmap.copyPixelsToBuffer(buffers[0]);
        ((Buffer) buffers[0]).rewind();

        currentIndex = 1;
        this.lastBounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    static final private String EMPTY_STRING = "";

    /**
     * Returns the changes between the given bitmap and the most recent given bitmap.
     * Or if this is the first bitmap or the bitmap is a different size than given previously,
     * it returns the area of the bitmap.
     */
    public Rect diffBitmap(Bitmap bitmap) {
        boolean toggled = DebugFlags2.toggled;

        int pixels = bitmap.getHeight() * bitmap.getRowBytes();

        if (buffers[0] == null ||
                (pixels != buffers[0].capacity()) ||
                !sameSize(bitmap)) {
            reset(bitmap);

            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            bitmap.copyPixelsToBuffer(buffers[currentIndex]);
            ((Buffer) buffers[currentIndex]).rewind();

            currentIndex = 1 - currentIndex;

            int bytesPerPixel = (bitmap.getRowBytes() / bitmap.getWidth());

            Rect diff = findChangedRect(bitmap.getWidth(), bitmap.getHeight(),
                    bitmap.getRowBytes(), bytesPerPixel);

            ((Buffer) buffers[0]).rewind();
            ((Buffer) buffers[1]).rewind();

            if (EventItem.debugEnabled) {
                DebugFlags2.toggled = !toggled;
            }

            return diff;
        }
    }

    /**
     * Finds the changed rectangle between buffers[0] and buffers[1].
     * Returns null if no differences.
     */
    private Rect findChangedRect(int width, int height, int rowBytes, int bytesPerPixel) {
        boolean toggled = DebugFlags2.toggled;

        // Bounds of changed area
        int minX = Integer.MAX_VALUE;
        int maxX = 0;
        int minY = Integer.MAX_VALUE;
        int maxY = 0;

        int i = 0;
        while (i < buffers[0].capacity()) {
            byte pixel1 = buffers[0].get();
            byte pixel2 = buffers[1].get();

            if (pixel1 != pixel2) {
                int x = (i % rowBytes) / bytesPerPixel;

                minX = Math.min(x, minX);
                maxX = Math.max(x, maxX);

                int y = i / rowBytes;

                minY = Math.min(y, minY);
                maxY = Math.max(y, maxY);
            }

            i++;
            if (toggled) {
                break;
            }
        }

        // no changes
        if (minX > maxX || minY > maxY) {
            return null;
        }

        int bottom = Math.min(height, maxY + 1);
        int right = Math.min(width, maxX + 1);
        return new Rect(minX, minY, right, bottom);
    }
}
