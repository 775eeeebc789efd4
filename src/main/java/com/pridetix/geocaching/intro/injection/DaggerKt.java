package com.pridetix.geocaching.intro.injection;

import com.pridetix.geocaching.intro.GeoApplicationKt;

/**
 * The app-wide graph, for the screens that ask DaggerKt for it.
 */
public final class DaggerKt {
    private DaggerKt() {
    }

    public static AppComponent getAppComponent() {
        return GeoApplicationKt.getAppComponent();
    }
}
