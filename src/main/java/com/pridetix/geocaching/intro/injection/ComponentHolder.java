package com.pridetix.geocaching.intro.injection;

import com.pridetix.geocaching.intro.GeoApplicationKt;

/**
 * The app-wide graph, for the screens that ask the ComponentHolder for it.
 */
public final class ComponentHolder {
    private ComponentHolder() {
    }

    public static AppComponent getComponent() {
        return GeoApplicationKt.getAppComponent();
    }
}
