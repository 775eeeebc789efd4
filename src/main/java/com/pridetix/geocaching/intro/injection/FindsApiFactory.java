/*
 * Supplies FindsApi by calling ApiModule.createFindsApi with a GeoClient obtained from the
 * provider at the moment get runs.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.user.finds.FindsApi;

public final class FindsApiFactory implements Factory<FindsApi> {
  private final ApiModule module;

  private final Provider<GeoClient> geoClientProvider;

  private FindsApiFactory(
      ApiModule module,
      Provider<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  public static FindsApiFactory create(
      ApiModule module,
      Provider<GeoClient> geoClientProvider) {
    return new FindsApiFactory(module, geoClientProvider);
  }

  /**
   * Shared by get and by callers holding their own GeoClient; either path throws
   * NullPointerException if the module returns null.
   */
  public static FindsApi provideFindsApi(
      ApiModule instance,
      GeoClient geoClient) {
    return Preconditions.checkNotNullFromProvides(instance.createFindsApi(geoClient));
  }

  @Override
  public FindsApi get() {
    // A new module call happens per get, since nothing is stored.
    return provideFindsApi(module, geoClientProvider.get());
  }
}
