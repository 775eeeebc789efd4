/*
 * Defines the per-worker factory that GigaWorkerFactory finds by worker class and asks to build a
 * ListenableWorker.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface ChildWorkerFactory {
  ListenableWorker createWorker(Context context, WorkerParameters workerParameters);
}
