/*
 * Dagger factory for MessagingApi. Each get() passes a RestAdapter.Builder, an endpoint string and
 * a UserProfile to NetworkModule2.createService, which sets the endpoint and an auth-header
 * interceptor before building.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.network.messaging.MessagingApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit.RestAdapter;

public final class GeocacheApiFactory implements Factory<MessagingApi> {
    private final NetworkModule2 module;
    private final Provider<RestAdapter.Builder> builderProvider;
    private final Provider<String> endpointProvider;
    private final Provider<UserProfile> settingsProvider;

    public GeocacheApiFactory(NetworkModule2 networkModule2, Provider<RestAdapter.Builder> builderProvider, Provider<String> endpointProvider, Provider<UserProfile> settingsProvider) {
        this.module = networkModule2;
        this.builderProvider = builderProvider;
        this.endpointProvider = endpointProvider;
        this.settingsProvider = settingsProvider;
    }

    public static Factory<MessagingApi> create(NetworkModule2 networkModule2, Provider<RestAdapter.Builder> builderProvider, Provider<String> endpointProvider, Provider<UserProfile> settingsProvider) {
        return new GeocacheApiFactory(networkModule2, builderProvider, endpointProvider, settingsProvider);
    }

    @Override
    public MessagingApi get() {
        // The order is builder first, then endpoint; RestConfigFactory passes these two the other
        // way round to its module method.
        MessagingApi createService = this.module.createService(this.builderProvider.get(), this.endpointProvider.get(), this.settingsProvider.get());
        // A null MessagingApi from the module throws NullPointerException instead of being
        // injected.
        Preconditions.checkNotNull(createService, "Cannot return null from a non-@Nullable @Provides method");
        return (MessagingApi) createService;
    }
}
