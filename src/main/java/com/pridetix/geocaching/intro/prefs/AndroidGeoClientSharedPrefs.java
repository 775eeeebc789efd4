/*
 * Declares what the JWT storage helpers need: an Android context, plus the API environment whose
 * endpoint scopes each stored key.
 */
package com.pridetix.geocaching.intro.prefs;

import app.geo.client.ApiEnvironment;

public interface AndroidGeoClientSharedPrefs extends ContextProvider {
    public static final Companion Companion = AndroidGeoClientSharedPrefs.Companion.INSTANCE;

    ApiEnvironment getCurrentBuildEnvironment();

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
