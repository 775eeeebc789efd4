/*
 * Preferences modification that keeps a key and value from construction and writes them with
 * putString on whatever editor modify receives, without committing.
 */
package com.apptimize;

import android.content.SharedPreferences;

class PutStringAction implements PrefsModifier {
    final ContextHolder owner;
    final String key;
    final String value;

    PutStringAction(ContextHolder owner, String preferenceName, String preferenceValue) {
        this.owner = owner;
        this.key = preferenceName;
        this.value = preferenceValue;
    }

    @Override
    public void modify(
            SharedPreferences prefs,
            SharedPreferences.Editor editor) {
        editor.putString(key, value);
    }
}
