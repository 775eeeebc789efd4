/*
 * Reads and writes the first-install flag in the preferences file named
 * "com.welviro.intro.sharedprefs.welcome", handing file access to SharedPrefsKt along with a
 * reader or an editor function. Both helpers take their context from the WelcomeSharedPrefs
 * argument and use the same "firstInstall" key, so the getter reads the entry the setter writes.
 */
package com.pridetix.geocaching.intro.prefs;

import android.content.SharedPreferences;

import com.pridetix.geocaching.intro.util.SharedPrefsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FirstInstallSharedPrefsKt {

    /* Stores the given first-install flag in the editor. */
    private static final class FirstInstallEditor extends Lambda<SharedPreferences.Editor> implements Function1<SharedPreferences.Editor, SharedPreferences.Editor> {
        final boolean welcomeResponse;

        FirstInstallEditor(boolean welcomeResponse) {
            super(1);
            this.welcomeResponse = welcomeResponse;
        }

        @Override
        public final SharedPreferences.Editor invoke(SharedPreferences.Editor editor) {
            return editor.putBoolean("firstInstall", this.welcomeResponse);
        }
    }

    public static final boolean isFirstInstallSharedPref(WelcomeSharedPrefs welcomeSharedPrefs) {
        // The shared reader returns a boxed Boolean through an untyped Function1, hence the cast
        // and unboxing; with no stored entry the result is true.
        return ((Boolean) SharedPrefsKt.getSharedPrefs(welcomeSharedPrefs.getContext(), "com.welviro.intro.sharedprefs.welcome", FirstInstallReader.INSTANCE)).booleanValue();
    }

    public static final void setFirstInstallSharedPref(WelcomeSharedPrefs welcomeSharedPrefs, boolean welcomeResponse) {
        // A new editor function is built on each call because it captures the flag value it
        // writes.
        SharedPrefsKt.editSharedPrefs(welcomeSharedPrefs.getContext(), "com.welviro.intro.sharedprefs.welcome", new FirstInstallEditor(welcomeResponse));
    }
}
