package com.pridetix.geocaching.intro.activities;

import app.prefs.ExperimentalFeaturePrefs;

public final class FullTextInjector {

    /**
     * Fills experimentalSharedPrefs; a second call replaces the earlier value.
     */
    public static
    void injectGeocacheRepo(final FullTextActivity instance,
                            final ExperimentalFeaturePrefs contentProvider) {
        instance.experimentalSharedPrefs = contentProvider;
    }
}
