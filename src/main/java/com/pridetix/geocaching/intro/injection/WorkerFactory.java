package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import androidx.work.WorkerParameters;

/**
 * Returns an androidx.work.t_2 made from the app context and WorkerParameters.
 */
public interface WorkerFactory {
  androidx.work.t_2 createWorker(Context appContext, WorkerParameters params);
}
