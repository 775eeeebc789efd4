package com.pridetix.geocaching.intro.injection;

import com.pridetix.geocaching.intro.GeoApplicationKt;

/**
 * The app-wide graph, for the screens that ask the Injector for it.
 */
public final class Injector {
    private Injector() {
    }

    public static AppComponent getComponent() {
        return GeoApplicationKt.getAppComponent();
    }

    public static AppComponent getInstance() {
        return GeoApplicationKt.getAppComponent();
    }
}
