/*
 * Supplies a SecondaryApi by handing a Retrofit RestAdapter.Builder and a base URL string, both
 * drawn from providers on each get(), to RestApiModule.createSecondaryApi. A null result becomes a
 * NullPointerException.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.network.legacy.SecondaryApi;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit.RestAdapter;

public final class RestServiceFactory implements Factory<SecondaryApi> {
    private final RestApiModule module;
    private final Provider<RestAdapter.Builder> restAdapterBuilder;
    private final Provider<String> baseUrl;

    public RestServiceFactory(RestApiModule module, Provider<RestAdapter.Builder> restAdapterBuilder, Provider<String> baseUrl) {
        this.module = module;
        this.restAdapterBuilder = restAdapterBuilder;
        this.baseUrl = baseUrl;
    }

    public static Factory<SecondaryApi> create(RestApiModule module, Provider<RestAdapter.Builder> restAdapterBuilder, Provider<String> baseUrl) {
        return new RestServiceFactory(module, restAdapterBuilder, baseUrl);
    }

    @Override
    public SecondaryApi get() {
        // Java evaluates arguments left to right, so the builder provider is called before the
        // base URL provider. Neither provider is touched until get() runs.
        SecondaryApi secondaryApi = this.module.createSecondaryApi(this.restAdapterBuilder.get(), this.baseUrl.get());
        if (secondaryApi != null) {
            return secondaryApi;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
