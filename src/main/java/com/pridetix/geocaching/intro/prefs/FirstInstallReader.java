/*
 * Supplies one shared function that takes a SharedPreferences object and returns its boolean
 * "firstInstall" entry.
 */
package com.pridetix.geocaching.intro.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* Reads the first-install flag, which is true until it has been stored. */
final class FirstInstallReader extends Lambda implements Function1 {
    public static final FirstInstallReader INSTANCE = new FirstInstallReader();

    FirstInstallReader() {
        super(1);
    }

    public final boolean readFirstInstall(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("firstInstall", true);
    }

    @Override
    public Object invoke(Object o) {
        // The untyped argument is cast, so passing anything other than SharedPreferences throws
        // ClassCastException.
        return readFirstInstall((SharedPreferences) o);
    }
}
