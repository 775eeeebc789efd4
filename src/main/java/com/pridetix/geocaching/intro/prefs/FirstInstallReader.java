package com.pridetix.geocaching.intro.prefs;

import android.content.SharedPreferences;

import k.i0.d.r;

/* Reads the first-install flag, which is true until it has been stored. */
final class FirstInstallReader extends r implements k.i0.c.l_2 {
    public static final FirstInstallReader INSTANCE = new FirstInstallReader();

    FirstInstallReader() {
        super(1);
    }

    public final boolean readFirstInstall(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("firstInstall", true);
    }

    /**
     * Untyped entry point: any argument that is not SharedPreferences throws ClassCastException.
     */
    @Override
    public Object b(Object o) {
        return readFirstInstall((SharedPreferences) o);
    }
}
