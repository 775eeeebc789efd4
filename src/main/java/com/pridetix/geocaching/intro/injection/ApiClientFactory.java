/*
 * Builds an ApiClient for Dagger from an ApiModule plus the application and build-prefs objects,
 * fetching both from their providers on each get call and passing them to the module's
 * createTryLocalInterceptor.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.response.ApiClient;

import com.pridetix.geocaching.intro.GeoApplication;

import app.prefs.BuildPrefsHolder;

import javax.inject.Provider;

public final class ApiClientFactory implements Factory<ApiClient> {

  private final ApiModule module;

  private final Provider<GeoApplication> geoApplicationProvider;

  private final Provider<BuildPrefsHolder> buildPrefsHolderProvider;

  public ApiClientFactory(ApiModule module,
      Provider<GeoApplication> geoApplicationProvider,
      Provider<BuildPrefsHolder> buildPrefsHolderProvider) {
    this.module = module;
    this.geoApplicationProvider = geoApplicationProvider;
    this.buildPrefsHolderProvider = buildPrefsHolderProvider;
  }

  @Override
  public ApiClient get() {
    // Each call pulls values from both providers again, so whether the same application or prefs
    // instance comes back depends on how those providers are scoped.
    return provideApiClient(module, geoApplicationProvider.get(), buildPrefsHolderProvider.get());
  }

  public static ApiClient provideApiClient(ApiModule instance,
      GeoApplication geoApplication,
      BuildPrefsHolder buildPrefsHolder) {
    return Preconditions.checkNotNullFromProvides(instance.createTryLocalInterceptor(geoApplication, buildPrefsHolder));
  }
}
