/*
 * Dagger factory that builds GeocacheService from the provided RestAdapter through
 * NetworkModule.createGeocacheService, calling the module again on every get().
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.geocache.GeocacheService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit.RestAdapter;

public final class GeocacheServiceFactory implements Factory<GeocacheService> {
    private final NetworkModule module;
    private final Provider<RestAdapter> retrofitProvider;

    public GeocacheServiceFactory(NetworkModule networkModule, Provider<RestAdapter> retrofitProvider) {
        this.module = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<GeocacheService> create(NetworkModule networkModule, Provider<RestAdapter> retrofitProvider) {
        return new GeocacheServiceFactory(networkModule, retrofitProvider);
    }

    @Override
    public GeocacheService get() {
        // The RestAdapter provider is read anew each time, so the adapter's scope decides whether
        // services share one adapter.
        GeocacheService createGeocacheService = this.module.createGeocacheService(this.retrofitProvider.get());
        // A null from the module fails here with NullPointerException.
        Preconditions.checkNotNull(createGeocacheService, "Cannot return null from a non-@Nullable @Provides method");
        return (GeocacheService) createGeocacheService;
    }
}
