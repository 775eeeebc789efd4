/*
 * Static provider that gets the navigation-map presenter from the module, passes the ten service
 * arguments through unchanged, and throws a NullPointerException if the module returns null. The
 * module already holds the geocache code, waypoint, tracking flag and zoom stream, so only
 * injected services are passed here.
 */
package com.pridetix.geocaching.intro.navigationmap;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.location.ProximityAlert;
import com.pridetix.geocaching.intro.map.tiles.TileConfig;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.SuggestionFlowState;
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper;
import com.pridetix.geocaching.intro.storage.MapTileStore;
import com.pridetix.geocaching.intro.storage.SettingsPrefs;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.squareup.okhttp.OkHttpClient;

public final class NavigationPresenterFactory implements g.a.a {
    public static NavigationMapPresenter2 providePresenter(NavigationMapSubcomponent.NavigationMapModule navigationMapModule, GeocacheFetcher geocacheFetcher, GeocacheDatabaseHelper geocacheDatabaseHelper, LocationMonitor locationMonitor, ProximityAlert proximityAlert, UserPreferences userPreferences, SettingsPrefs settingsPrefs, TileConfig config, MapTileStore cache, SuggestionFlowState flowState, OkHttpClient client) {
        final NavigationMapPresenter2 presenter = navigationMapModule.providePresenter(geocacheFetcher, geocacheDatabaseHelper, locationMonitor, proximityAlert, userPreferences, settingsPrefs, config, cache, flowState, client);
        // The module builds the presenter with new, which never yields null, so with the module
        // above this check cannot fire.
        dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
