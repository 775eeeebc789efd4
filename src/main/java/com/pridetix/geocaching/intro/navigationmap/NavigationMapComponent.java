/*
 * Declares the injection entry point that fills a NavigationMapActivity, and a factory that keeps
 * the screen's own arguments. Those arguments are the cache code, the initial waypoint, the
 * fullscreen flag and a Float zoom source, all fixed when the factory is built. The factory
 * combines them with services passed in by the caller to build a NavigationMapPresenter. It also
 * builds tile configuration for a Context through TileConfigProvider, and the provider modules
 * call both methods.
 */
package com.pridetix.geocaching.intro.navigationmap;

import android.content.Context;

import app.database.MapTileStore;
import app.database.UserSettingsStore;

import com.pridetix.geocaching.intro.location.CacheProximityTracker;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.map.tiles.TileConfig;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.types.Waypoint;
import com.squareup.okhttp.OkHttpClient;

import rx.d_2;

import tiles.TileConfigProvider;

public interface NavigationMapComponent
{
    void inject(NavigationMapActivity activity);

    class NavigationMapFactory
    {
        private final Waypoint initialWaypoint;
        private final String cacheCode;
        private final boolean fullscreen;
        private final d_2<Float> zoomObservable;

        /**
         * The stored values never change, so every presenter this factory builds shares the same
         * cache code, waypoint, fullscreen flag and zoom source.
         */
        public NavigationMapFactory(String cacheCode, Waypoint initialWaypoint, boolean fullscreen, d_2<Float> zoomObservable)
        {
            this.cacheCode = cacheCode;
            this.initialWaypoint = initialWaypoint;
            this.fullscreen = fullscreen;
            this.zoomObservable = zoomObservable;
        }

        public TileConfig createTileConfig(Context context)
        {
            return TileConfigProvider.get(context);
        }

        public NavigationMapPresenterBase createPresenter(GeocacheFetcher geocacheFetcher, LocationMonitor locationMonitor, CacheProximityTracker cacheProximityTracker, UserSettingsStore userSettingsStore, TileConfig tileConfig, MapTileStore mapTileStore, OkHttpClient client, UserProfile userProfile)
        {
            // Each call builds a new presenter: the four stored values go first, then the services
            // in the order received.
            return new NavigationMapPresenter(cacheCode, initialWaypoint, fullscreen, zoomObservable, geocacheFetcher, locationMonitor, cacheProximityTracker, userSettingsStore, tileConfig, mapTileStore, client, userProfile);
        }
    }
}
