/*
 * Reads and writes a stored JWT in one named shared-preferences file. The key is the current
 * environment's endpoint followed by a fixed suffix, so switching environments reads a separate
 * token.
 */
package com.pridetix.geocaching.intro.prefs;

import android.content.SharedPreferences;

public final class SharedPrefsKt {
    /**
     * Returns null when nothing is saved under the current environment's key, because null is the
     * default passed to getString.
     */
    public static final String getJwtSavedPrefsStorage(final AndroidGeoClientSharedPrefs androidGeoClientSharedPrefs) {
        // The key is prefixed per API environment
        return com.pridetix.geocaching.intro.util.SharedPrefsKt.readSharedPrefs(androidGeoClientSharedPrefs.getContext(),
                "com.welviro.intro.sharedprefs.androidgeoclient",
                (SharedPreferences sharedPreferences) -> sharedPreferences.getString(
                        androidGeoClientSharedPrefs.getCurrentBuildEnvironment().getEndpoint() + "androidGeoClientJwt", null));
    }

    /**
     * The file name and key must stay identical to the getter's, or a saved token will not be
     * found.
     */
    public static final void setJwtSavedPrefsStorage(final AndroidGeoClientSharedPrefs androidGeoClientSharedPrefs, final String jwt) {
        com.pridetix.geocaching.intro.util.SharedPrefsKt.editSharedPrefs(androidGeoClientSharedPrefs.getContext(),
                "com.welviro.intro.sharedprefs.androidgeoclient",
                (SharedPreferences.Editor editor) -> editor.putString(
                        androidGeoClientSharedPrefs.getCurrentBuildEnvironment().getEndpoint() + "androidGeoClientJwt", jwt));
    }
}
