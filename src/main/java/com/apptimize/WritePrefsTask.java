/*
 * Lets a PreferenceEditor change preferences through a single editor, then commits synchronously
 * with StrictMode disk writes allowed. The previous thread policy is restored in finally, even if
 * the modifier or commit throws.
 */
package com.apptimize;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

class WritePrefsTask extends NamedRunnable {
    final PreferenceStore store;
    final Context appContext;
    final PreferenceEditor modifier;

    WritePrefsTask(PreferenceStore store, Context appContext, PreferenceEditor modifier) {
        this.store = store;
        this.appContext = appContext;
        this.modifier = modifier;
    }

    @Override
    public void run() {
        // getPrefs runs before the policy is relaxed, so any disk access inside it is still
        // checked by StrictMode.
        SharedPreferences preferences = this.store.getPrefs(this.appContext);
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();

        try {
            SharedPreferences.Editor editor = preferences.edit();
            this.modifier.apply(preferences, editor);
            // commit writes synchronously and its boolean result is not used.
            editor.commit();
        } finally {
            StrictMode.setThreadPolicy(policy);
        }

    }
}
