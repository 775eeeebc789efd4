/*
 * Acts as a Picasso target that writes the loaded bitmap to the given file as PNG by running
 * itself as an AsyncTask. onBitmapLoaded stores the bitmap and calls execute; onPreExecute, on the
 * main thread, cancels when no bitmap is set or else shows it in the referenced ImageView;
 * doInBackground then writes the file.
 */
package com.pridetix.geocaching.intro.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class BitmapSaverTask extends AsyncTask<Void, Void, Void> implements Target {

  File file;

  /**
   * Weak, so the task keeps no view alive; if null or cleared, nothing is displayed.
   */
  WeakReference<ImageView> imageViewRef;
  Bitmap bitmap;

  public BitmapSaverTask(File file) {
    this.file = file;
  }

  @Override
  public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    Log.e("GEO", "Bitmap load failed");
  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable) {

  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    this.bitmap = bitmap;

    try {
      // An AsyncTask can execute only once, so a repeat load throws IllegalStateException, which
      // is logged and reported instead of propagated.
      execute();
    } catch (IllegalStateException e) {
      String errMsg =
              "BitmapSaverTargetTask.onBitmapLoaded called twice, exception caught when attempting to call AsyncTask.execute again." +
                      " AsyncTask status = " + this.getStatus().toString();

      Log.e("GEO", errMsg, e);
      CrashlyticsLogger.recordException(e);
    }
  }

  @Override
  protected Void doInBackground(Void... params) {
    if (bitmap == null) {
      this.cancel(false);
      Log.e("GEO", "Tried to save a null bitmap");
    }
    try {
      FileOutputStream fos = new FileOutputStream(file);

      // PNG is lossless, so the quality argument 90 does not change the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if (bitmap == null) {
      Log.e(this.getClass().getName(), "Tried to execute without a bitmap");
      this.cancel(true);
      return;
    }

    if (imageViewRef != null) {
      ImageView view = imageViewRef.get();
      if (view != null) {
        view.setImageBitmap(bitmap);
      }
    }
  }
}
