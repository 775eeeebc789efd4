/*
 * Preferences modification that removes every stored entry by calling clear on the editor it is
 * given, without committing.
 */
package com.apptimize;

import android.content.SharedPreferences;

class ClearPreferencesAction implements PrefsModifier {
    final ContextHolder owner;

    ClearPreferencesAction(ContextHolder owner) {
        this.owner = owner;
    }

    @Override
    public void modify(SharedPreferences all, SharedPreferences.Editor editor) {
        editor.clear();
    }
}
