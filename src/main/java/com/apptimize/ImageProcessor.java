/*
 * Scales a bitmap so its longer side becomes 700 pixels, then either crops it to the rectangle a
 * BitmapDiffer reports or keeps the whole frame, and JPEG-compresses it into a byte stream. The
 * result object carries the stream together with the scale, the crop rectangle and a low-quality
 * flag.
 */
package com.apptimize;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ImageProcessor {
   private BitmapDiffer finder;

   public ImageProcessor() {
      finder = new BitmapDiffer();
   }

   private Bitmap scaleBitmap(Bitmap input, double scale) {
      // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
      int newHeight = (int)((double)input.getHeight() * scale + 0.5);
      int newWidth = (int)((double)input.getWidth() * scale + 0.5);
      return Bitmap.createScaledBitmap(input, newWidth, newHeight, true);
   }

   private Bitmap cropBitmap(Bitmap input, Rect crop) {
      return Bitmap.createBitmap(input, crop.left, crop.top, crop.right - crop.left, crop.bottom - crop.top);
   }

   /**
    * Example: a 1400x1000 image gives 0.5 and becomes 700x500. An image smaller than 700 pixels
    * gets a scale above 1 and is enlarged.
    */
   private double computeScale(Bitmap image) {
      return 700.0 / (double)Math.max(image.getWidth(), image.getHeight());
   }

   private DebugFlags2 buildResult(
           Bitmap image,
           double scale,
           Rect crop,
           boolean agressiveCompression,
           int quality) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

      final DebugFlags2 result = new DebugFlags2(this);
      result.stream = baos;
      result.crop = crop;
      result.scale = scale;
      result.lowQuality = agressiveCompression;
      return result;
   }

   public DebugFlags2 processWithQuality(Bitmap image, boolean agressiveCompression) {
      final boolean disabled = DebugFlags2.enabled;
      final double scale = computeScale(image);
      // Quality is 30 when agressiveCompression is set and 80 otherwise. The crop covers the whole
      // scaled image.
      final int quality = (agressiveCompression) ? 30 : 80;
      image = scaleBitmap(image, scale);
      final Rect crop = new Rect(0, 0, image.getWidth(), image.getHeight());
      DebugFlags2 result = buildResult(image, scale, crop, true, quality);
      if (disabled) NamedRunnable.debugFlag = !NamedRunnable.debugFlag;
      return result;
   }

   public DebugFlags2 processImage(Bitmap image) {
      final double scale = computeScale(image);
      image = scaleBitmap(image, scale);
      // The rectangle is found on the scaled image, so it is in scaled coordinates. Null means no
      // region was found, and no result is produced.
      final Rect crop = finder.diffBitmap(image);
      if (crop == null) {
         return null;
      }
      return buildResult(cropBitmap(image, crop), scale, crop, false, 80);
   }
}
