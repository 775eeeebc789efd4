/*
 * Dagger factory for GeocacheSearcher. Each get() passes a Context, a GeocacheDatabase, a
 * FilterSettings and a GeocacheService to AppModule.provideSouvenirSyncer, reading every provider
 * fresh each time.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.storage.FilterSettings;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceFactory implements Factory<GeocacheSearcher> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<GeocacheDatabase> prefsProvider;
    /**
     * Supplies FilterSettings, which ContextSettingsFactory itself builds from a Context and a
     * UserProfile when it is bound to that factory.
     */
    private final Provider<FilterSettings> configProvider;
    private final Provider<GeocacheService> serviceProvider;

    public DataSourceFactory(AppModule appModule, Provider<Context> contextProvider, Provider<GeocacheDatabase> prefsProvider, Provider<FilterSettings> configProvider, Provider<GeocacheService> serviceProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.configProvider = configProvider;
        this.serviceProvider = serviceProvider;
    }

    public static Factory<GeocacheSearcher> create(AppModule appModule, Provider<Context> contextProvider, Provider<GeocacheDatabase> prefsProvider, Provider<FilterSettings> configProvider, Provider<GeocacheService> serviceProvider) {
        return new DataSourceFactory(appModule, contextProvider, prefsProvider, configProvider, serviceProvider);
    }

    @Override
    public GeocacheSearcher get() {
        // The argument order must match provideSouvenirSyncer: context, database, filter settings,
        // service.
        GeocacheSearcher provideSouvenirSyncer = this.module.provideSouvenirSyncer(this.contextProvider.get(), this.prefsProvider.get(), this.configProvider.get(), this.serviceProvider.get());
        // A null result is rejected with NullPointerException.
        Preconditions.checkNotNull(provideSouvenirSyncer, "Cannot return null from a non-@Nullable @Provides method");
        return (GeocacheSearcher) provideSouvenirSyncer;
    }
}
