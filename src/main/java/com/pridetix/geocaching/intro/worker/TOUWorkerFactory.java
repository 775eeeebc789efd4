/*
 * Creates a TOUWorker from the given context and parameters; it needs no injected dependencies, so
 * it holds no state.
 */
package com.pridetix.geocaching.intro.worker;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public final class TOUWorkerFactory implements TOUWorker.Factory {
    @Override
    public ListenableWorker createWorker(Context context, WorkerParameters parameters) {
        return new TOUWorker(context, parameters);
    }
}
