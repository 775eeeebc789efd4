/*
 * Stages one long value under a key on a SharedPreferences editor.
 */
package com.apptimize;

import android.content.SharedPreferences;

class LongPreferenceWriter implements PrefsModifier {
    final ContextHolder outer;
    final String key;
    final long value;

    LongPreferenceWriter(ContextHolder contextHolder, String key, long value) {
        this.outer = contextHolder;
        this.key = key;
        this.value = value;
    }

    /**
     * Only puts into the editor; nothing persists until that editor is committed or applied.
     */
    @Override
    public void apply(SharedPreferences prefs, SharedPreferences.Editor editor) {
        editor.putLong(this.key, value);
    }
}
