/*
 * Dagger factory that builds a NavigationMapPresenter by resolving ten Providers and passing their
 * values to the NavigationMapModule's createPresenter method. The module and Providers are fixed
 * at construction, and nothing is cached, so each get call fetches values from every Provider and
 * calls createPresenter again. A null presenter is turned into an immediate exception instead of
 * being returned.
 */
package com.pridetix.geocaching.intro.navigationmap;

import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.compass.ProximityMonitor;
import com.pridetix.geocaching.intro.fetch.GeocacheFetcher;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.map.tiles.TileConfig;
import com.pridetix.geocaching.intro.navigationmap.NavigationMapComponent.NavigationMapModule;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.MapTileCache;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.storage.UserSettings;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavigationMapPresenterFactory implements Factory<NavigationMapPresenter> {
    /**
     * Field names do not describe their contents; the generic type on each Provider is what
     * decides which createPresenter argument it feeds.
     */
    private final Provider<GeocacheDatabase> accountManager;
    private final Provider<TileConfig> componentProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<GeocacheFetcher> locationSource;
    private final NavigationMapModule module;
    private final Provider<SuggestionFlowState> okHttpProvider;
    private final Provider<LocationMonitor> settingsProvider;
    private final Provider<ProximityMonitor> mapProvider;
    private final Provider<UserPreferences> geocacheRepository;
    private final Provider<UserSettings> waypointRepository;
    private final Provider<MapTileCache> tileProvider;

    /**
     * The parameter order matches create's; because every parameter has a distinct Provider type,
     * passing them in the wrong order fails to compile rather than misassigning a dependency.
     */
    public NavigationMapPresenterFactory(NavigationMapModule navigationMapModule, Provider<GeocacheFetcher> locationSource, Provider<GeocacheDatabase> accountManager, Provider<LocationMonitor> settingsProvider, Provider<ProximityMonitor> mapProvider, Provider<UserPreferences> geocacheRepository, Provider<UserSettings> waypointRepository, Provider<TileConfig> componentProvider, Provider<MapTileCache> tileProvider, Provider<SuggestionFlowState> okHttpProvider, Provider<OkHttpClient> clientProvider) {
        this.module = navigationMapModule;
        this.locationSource = locationSource;
        this.accountManager = accountManager;
        this.settingsProvider = settingsProvider;
        this.mapProvider = mapProvider;
        this.geocacheRepository = geocacheRepository;
        this.waypointRepository = waypointRepository;
        this.componentProvider = componentProvider;
        this.tileProvider = tileProvider;
        this.okHttpProvider = okHttpProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public NavigationMapPresenter get() {
        // Arguments are resolved left to right in createPresenter's parameter order: fetcher,
        // database, location monitor, proximity monitor, preferences, settings, tile config, tile
        // cache, suggestion flow state, then the HTTP client; a Provider that throws stops the
        // build before the module is called.
        NavigationMapPresenter presenter = this.module.createPresenter(this.locationSource.get(), this.accountManager.get(), this.settingsProvider.get(), this.mapProvider.get(), this.geocacheRepository.get(), this.waypointRepository.get(), this.componentProvider.get(), this.tileProvider.get(), this.okHttpProvider.get(), this.clientProvider.get());
        // Throws NullPointerException with this message when the module returns null.
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    /**
     * Static entry point that simply forwards its arguments, in the same order, to the
     * constructor.
     */
    public static Factory<NavigationMapPresenter> create(NavigationMapModule navigationMapModule, Provider<GeocacheFetcher> locationSource, Provider<GeocacheDatabase> accountManager, Provider<LocationMonitor> settingsProvider, Provider<ProximityMonitor> mapProvider, Provider<UserPreferences> geocacheRepository, Provider<UserSettings> waypointRepository, Provider<TileConfig> componentProvider, Provider<MapTileCache> tileProvider, Provider<SuggestionFlowState> okHttpProvider, Provider<OkHttpClient> clientProvider) {
        return new NavigationMapPresenterFactory(navigationMapModule, locationSource, accountManager, settingsProvider, mapProvider, geocacheRepository, waypointRepository, componentProvider, tileProvider, okHttpProvider, clientProvider);
    }
}
