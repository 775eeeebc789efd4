/*
 * Reads a string preference into the shared AtomicReference, using defValue when the key is
 * absent, with StrictMode relaxed for the duration. Callers see the result in the reference once
 * the task has run.
 */
package com.apptimize;

import android.content.Context;
import android.os.StrictMode;

import java.util.concurrent.atomic.AtomicReference;

class ReadStringPrefTask extends NamedRunnable {
    final PreferenceStore store;
    final AtomicReference value;
    final Context appContext;
    final String key;
    final String defValue;

    ReadStringPrefTask(PreferenceStore store, AtomicReference value, Context appContext, String key, String defValue) {
        this.store = store;
        this.value = value;
        this.appContext = appContext;
        this.key = key;
        this.defValue = defValue;
    }

    @Override
    public void run() {
        // allowThreadDiskWrites lifts both the disk-read and disk-write checks, and it returns the
        // previous policy so that finally can restore it even on an exception.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();

        try {
            this.value.set(this.store.getPrefs(this.appContext).getString(this.key, this.defValue));
        } finally {
            StrictMode.setThreadPolicy(policy);
        }

    }
}
