/*
 * Dagger factory for BigQueryService. Each get() passes an endpoint string and a
 * RestAdapter.Builder to NetworkModule.createRemoteService.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit.RestAdapter;

public final class RestConfigFactory implements Factory<BigQueryService> {
    private final NetworkModule module;
    private final Provider<String> endpointProvider;
    private final Provider<RestAdapter.Builder> builderProvider;

    public RestConfigFactory(NetworkModule networkModule, Provider<String> endpointProvider, Provider<RestAdapter.Builder> builderProvider) {
        this.module = networkModule;
        this.endpointProvider = endpointProvider;
        this.builderProvider = builderProvider;
    }

    public static Factory<BigQueryService> create(NetworkModule networkModule, Provider<String> endpointProvider, Provider<RestAdapter.Builder> builderProvider) {
        return new RestConfigFactory(networkModule, endpointProvider, builderProvider);
    }

    @Override
    public BigQueryService get() {
        // The order is endpoint first, then builder, the reverse of GeocacheApiFactory's call.
        // Swapping these providers still compiles only if the types line up, so keep the order
        // with the module.
        BigQueryService createRemoteService = this.module.createRemoteService(this.endpointProvider.get(), this.builderProvider.get());
        // A null service from the module throws NullPointerException with this message.
        Preconditions.checkNotNull(createRemoteService, "Cannot return null from a non-@Nullable @Provides method");
        return (BigQueryService) createRemoteService;
    }
}
