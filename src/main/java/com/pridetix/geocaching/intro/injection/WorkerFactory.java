package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import androidx.work.WorkerParameters;

/**
 * Returns an androidx.work.ListenableWorker made from the app context and WorkerParameters.
 */
public interface WorkerFactory {
  androidx.work.ListenableWorker createWorker(Context appContext, WorkerParameters params);
}
