/*
 * Dagger factory that builds GeocodeService by handing the provided RestAdapter to
 * NetworkModule.createGeocodeService on each get() call.
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.geocode.GeocodeService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit.RestAdapter;

public final class GeocodeServiceFactory implements Factory<GeocodeService> {
    private final NetworkModule module;
    private final Provider<RestAdapter> retrofitProvider;

    public GeocodeServiceFactory(NetworkModule networkModule, Provider<RestAdapter> retrofitProvider) {
        this.module = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<GeocodeService> create(NetworkModule networkModule, Provider<RestAdapter> retrofitProvider) {
        return new GeocodeServiceFactory(networkModule, retrofitProvider);
    }

    @Override
    public GeocodeService get() {
        // Each call reads the adapter provider and asks the module again, so this class holds no
        // instance.
        GeocodeService createGeocodeService = this.module.createGeocodeService(this.retrofitProvider.get());
        // A null result throws NullPointerException with the non-nullable message.
        Preconditions.checkNotNull(createGeocodeService, "Cannot return null from a non-@Nullable @Provides method");
        return (GeocodeService) createGeocodeService;
    }
}
