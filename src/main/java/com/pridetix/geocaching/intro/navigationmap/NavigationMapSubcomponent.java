/*
 * Declares the navigation-map injection entry point and its module. The module is built with
 * values for one screen: a geocache code, a waypoint, a tracking flag and a Float zoom stream. It
 * stores these and combines them with injected services when it builds the presenter. Tile
 * configuration is resolved from a Context. The presenter is created as NavigationMapPresenter and
 * returned as NavigationMapPresenter2.
 */
package com.pridetix.geocaching.intro.navigationmap;

import android.content.Context;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.location.ProximityAlert;
import com.pridetix.geocaching.intro.map.tiles.TileConfig;
import com.pridetix.geocaching.intro.map.tiles.TileConfigResolver;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.SuggestionFlowState;
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper;
import com.pridetix.geocaching.intro.storage.MapTileStore;
import com.pridetix.geocaching.intro.storage.SettingsPrefs;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.types.Waypoint;
import com.squareup.okhttp.OkHttpClient;

public interface NavigationMapSubcomponent {

    void inject(NavigationMapActivity activity);

    /**
     * Every presenter this module instance provides shares the same stored code, waypoint,
     * tracking flag and zoom stream.
     */
    class NavigationMapModule {

        private final String geocacheCode;
        private final Waypoint waypoint;
        private final boolean isTrackingEnabled;
        private final rx.c<Float> zoomStream;

        public NavigationMapModule(String geocacheCode, Waypoint mysteryCoords, boolean isTrackingEnabled, rx.c<Float> zoomStream) {
            this.geocacheCode = geocacheCode;
            // The constructor parameter mysteryCoords is stored under the name waypoint and passed
            // on to the presenter under that name.
            this.waypoint = mysteryCoords;
            this.isTrackingEnabled = isTrackingEnabled;
            this.zoomStream = zoomStream;
        }

        /**
         * Delegates to TileConfigResolver.resolve; TileConfigFactory rejects a null result.
         */
        public TileConfig provideTileConfig(Context context) {
            return TileConfigResolver.resolve(context);
        }

        public NavigationMapPresenter2 providePresenter(GeocacheFetcher geocacheFetcher, GeocacheDatabaseHelper geocacheDatabaseHelper, LocationMonitor locationMonitor, ProximityAlert proximityAlert, UserPreferences userPreferences, SettingsPrefs settingsPrefs, TileConfig tileConfig, MapTileStore mapTileStore, SuggestionFlowState flowState, OkHttpClient httpClient) {
            // The order differs from this method's parameters: the four stored fields come first,
            // and tileConfig and mapTileStore follow flowState. Any edit must match the presenter
            // constructor's order.
            return new NavigationMapPresenter(geocacheCode, waypoint, isTrackingEnabled, zoomStream, geocacheFetcher, geocacheDatabaseHelper, locationMonitor, proximityAlert, userPreferences, settingsPrefs, flowState, tileConfig, mapTileStore, httpClient);
        }
    }
}
