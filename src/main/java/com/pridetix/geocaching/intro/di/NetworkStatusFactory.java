/*
 * Dagger factory that gets a FeatureFlags by handing a Context to
 * AuthHttpModule.createNetworkStatus.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.util.FeatureFlags;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkStatusFactory implements Factory<FeatureFlags> {
    private final AuthHttpModule authModule;
    private final Provider<Context> contextProvider;

    public NetworkStatusFactory(AuthHttpModule authHttpModule, Provider<Context> contextProvider) {
        this.authModule = authHttpModule;
        this.contextProvider = contextProvider;
    }

    public static Factory<FeatureFlags> create(AuthHttpModule authHttpModule, Provider<Context> contextProvider) {
        return new NetworkStatusFactory(authHttpModule, contextProvider);
    }

    @Override
    public FeatureFlags get() {
        // Each call returns a new anonymous FeatureFlags that captures this Context and checks
        // connectivity whenever it is queried.
        FeatureFlags createNetworkStatus = this.authModule.createNetworkStatus(this.contextProvider.get());
        // A null result would throw NullPointerException, although createNetworkStatus as written
        // never returns null.
        Preconditions.checkNotNull(createNetworkStatus, "Cannot return null from a non-@Nullable @Provides method");
        return (FeatureFlags) createNetworkStatus;
    }
}
