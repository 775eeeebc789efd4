/*
 * Takes a bitmap delivered by an image-loader callback and writes it as a PNG to the given file in
 * doInBackground, first showing it in an ImageView when a live reference is held. The load
 * callback stores the bitmap and then calls execute, so onPreExecute runs before the background
 * write. An AsyncTask can run only once, so a second delivery is logged rather than saved again.
 */
package com.pridetix.geocaching.intro.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import g.f.b.e0;
import g.f.b.v;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class BitmapSaverTargetTask extends AsyncTask<Void, Void, Void> implements e0 {
    Bitmap bitmap;
    WeakReference<ImageView> imageViewRef;
    File file;

    public BitmapSaverTargetTask(File file) {
        this.file = file;
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Void[] params) {
        if (this.bitmap == null) {
            cancel(false);
            Log.e("GEO", "Tried to save a null bitmap");
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(this.file);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.bitmap == null) {
            Log.e(getClass().getName(), "Tried to execute without a bitmap");
            cancel(true);
            return;
        }
        // Only an ImageView that is still reachable gets the bitmap; an unset or collected
        // reference is skipped.
        WeakReference<ImageView> weakReference = this.imageViewRef;
        if (weakReference != null) {
            ImageView imageView = weakReference.get();
            if (imageView != null) {
                imageView.setImageBitmap(this.bitmap);
            }
        }
    }

    @Override // g.f.b.e0
    public void a(Bitmap bitmap, v.e_2 loadedFrom) {
        this.bitmap = bitmap;
        try {
            // execute throws IllegalStateException once the task has already started, which
            // happens when the loader delivers a bitmap a second time; the error is logged and
            // reported instead of propagated.
            execute(new Void[0]);
        } catch (IllegalStateException e) {
            Log.e("GEO", "BitmapSaverTargetTask.onBitmapLoaded called twice, exception caught when attempting to call AsyncTask.execute again. AsyncTask status = " + getStatus().toString(), e);
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    @Override // g.f.b.e0
    public void b(Drawable drawable) {
    }

    @Override // g.f.b.e0
    public void a(Drawable drawable) {
        // A failed load never calls execute, so no file is written.
        Log.e("GEO", "Bitmap load failed");
    }
}
