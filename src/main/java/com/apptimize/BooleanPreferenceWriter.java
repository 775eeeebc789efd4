/*
 * Holds one key and boolean value and, when writeTo is called, puts them into the supplied
 * SharedPreferences editor; committing or applying that editor is left to the caller.
 */
package com.apptimize;

import android.content.SharedPreferences;

class BooleanPreferenceWriter implements PreferenceEditor {
    final ContextHolder owner;
    final String key;
    final boolean value;

    BooleanPreferenceWriter(ContextHolder owner, String str, boolean z) {
        this.owner = owner;
        this.key = str;
        this.value = z;
    }

    @Override
    public void writeTo(SharedPreferences prefs, SharedPreferences.Editor editor) {
        editor.putBoolean(this.key, this.value);
    }
}
