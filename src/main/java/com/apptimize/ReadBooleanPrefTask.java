/*
 * Reads a boolean preference into the shared AtomicReference, using defValue when the key is
 * absent, with StrictMode disk reads allowed for the duration. Callers see the result in the
 * reference once the task has run.
 */
package com.apptimize;

import android.content.Context;
import android.os.StrictMode;

import java.util.concurrent.atomic.AtomicReference;

class ReadBooleanPrefTask extends NamedRunnable {
    final PreferenceStore store;
    final AtomicReference value;
    final Context appContext;
    final String key;
    final boolean defValue;

    ReadBooleanPrefTask(PreferenceStore store, AtomicReference value, Context appContext, String key, boolean defValue) {
        this.store = store;
        this.value = value;
        this.appContext = appContext;
        this.key = key;
        this.defValue = defValue;
    }

    @Override
    public void run() {
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();

        try {
            this.value.set(this.store.getPrefs(this.appContext).getBoolean(this.key, this.defValue));
        } finally {
            // The saved policy is restored in finally, so it comes back even if getPrefs or
            // getBoolean throws.
            StrictMode.setThreadPolicy(policy);
        }

    }
}
