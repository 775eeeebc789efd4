/*
 * Dagger factory that asks AuthHttpModule.createHttpClient for an OkHttpClient, built with the
 * AuthenticationService from its provider.
 */
package com.pridetix.geocaching.intro.di;

import com.welviro.api.auth.AuthenticationService;
import com.squareup.okhttp.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final AuthHttpModule authModule;
    private final Provider<AuthenticationService> authServiceProvider;

    public OkHttpClientFactory(AuthHttpModule authHttpModule, Provider<AuthenticationService> authServiceProvider) {
        this.authModule = authHttpModule;
        this.authServiceProvider = authServiceProvider;
    }

    public static Factory<OkHttpClient> create(AuthHttpModule authHttpModule, Provider<AuthenticationService> authServiceProvider) {
        return new OkHttpClientFactory(authHttpModule, authServiceProvider);
    }

    @Override
    public OkHttpClient get() {
        // Every call builds a new client, so the single client implied by @Singleton depends on
        // the component wrapping this factory. Clients built from the same module instance share
        // its token field.
        OkHttpClient createHttpClient = this.authModule.createHttpClient(this.authServiceProvider.get());
        // A null client from the module throws NullPointerException.
        Preconditions.checkNotNull(createHttpClient, "Cannot return null from a non-@Nullable @Provides method");
        return (OkHttpClient) createHttpClient;
    }
}
