/*
 * Supplies the navigation map presenter by calling the factory's createPresenter and returning the
 * result passed through f_2.d.
 */
package com.pridetix.geocaching.intro.navigationmap;

import app.database.MapTileStore;
import app.database.UserSettingsStore;

import com.pridetix.geocaching.intro.location.CacheProximityTracker;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.map.tiles.TileConfig;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.okhttp.OkHttpClient;

import v5.f_2;

import z6.a_2;

public final class NavigationMapPresenterModule implements a_2
{
    /**
     * The services go to createPresenter in the same order, and the factory adds its stored screen
     * arguments in front of them.
     */
    public static NavigationMapPresenterBase providePresenter(NavigationMapComponent.NavigationMapFactory instance, GeocacheFetcher geocacheFetcher, LocationMonitor locationMonitor, CacheProximityTracker cacheProximityTracker, UserSettingsStore userSettingsStore, TileConfig tileConfig, MapTileStore mapTileStore, OkHttpClient client, UserProfile userProfile)
    {
        return f_2.d(instance.createPresenter(geocacheFetcher, locationMonitor, cacheProximityTracker, userSettingsStore, tileConfig, mapTileStore, client, userProfile));
    }
}
