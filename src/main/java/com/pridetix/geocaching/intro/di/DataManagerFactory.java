/*
 * Dagger factory for GeocacheFetcher that collects five dependencies from their providers and
 * passes them to AppModule.provideGeocacheSyncer. Each get() reads every provider and calls the
 * module again, so this class caches nothing. Any single shared instance comes from how the
 * component wraps the factory.
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.fetch.GeocacheFetcher;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.network.GeocacheApi;
import com.pridetix.geocaching.intro.network.legacy.TrackableApi;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataManagerFactory implements Factory<GeocacheFetcher> {
    private final AppModule module;
    private final Provider<GeocacheApi> cacheProvider;
    private final Provider<GeocacheService> serviceProvider;
    private final Provider<GeocacheDatabase> prefsProvider;
    private final Provider<UserProfile> settingsProvider;
    private final Provider<TrackableApi> repoProvider;

    /**
     * The provider names do not follow their types: prefsProvider supplies GeocacheDatabase and
     * repoProvider supplies TrackableApi. Wire them by type, in the order the module call expects.
     */
    public DataManagerFactory(AppModule appModule, Provider<GeocacheApi> cacheProvider, Provider<GeocacheService> serviceProvider, Provider<GeocacheDatabase> prefsProvider, Provider<UserProfile> settingsProvider, Provider<TrackableApi> repoProvider) {
        this.module = appModule;
        this.cacheProvider = cacheProvider;
        this.serviceProvider = serviceProvider;
        this.prefsProvider = prefsProvider;
        this.settingsProvider = settingsProvider;
        this.repoProvider = repoProvider;
    }

    public static Factory<GeocacheFetcher> create(AppModule appModule, Provider<GeocacheApi> cacheProvider, Provider<GeocacheService> serviceProvider, Provider<GeocacheDatabase> prefsProvider, Provider<UserProfile> settingsProvider, Provider<TrackableApi> repoProvider) {
        return new DataManagerFactory(appModule, cacheProvider, serviceProvider, prefsProvider, settingsProvider, repoProvider);
    }

    @Override
    public GeocacheFetcher get() {
        // The providers are read in parameter order: GeocacheApi, GeocacheService,
        // GeocacheDatabase, UserProfile, TrackableApi.
        GeocacheFetcher provideGeocacheSyncer = this.module.provideGeocacheSyncer(this.cacheProvider.get(), this.serviceProvider.get(), this.prefsProvider.get(), this.settingsProvider.get(), this.repoProvider.get());
        // A null from provideGeocacheSyncer throws NullPointerException rather than reaching the
        // injection site.
        Preconditions.checkNotNull(provideGeocacheSyncer, "Cannot return null from a non-@Nullable @Provides method");
        return (GeocacheFetcher) provideGeocacheSyncer;
    }
}
