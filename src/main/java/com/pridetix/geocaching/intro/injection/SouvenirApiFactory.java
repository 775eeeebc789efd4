/*
 * Builds the SouvenirApi through ApiModule.createSouvenirApi, passing a GeoClient from its
 * provider. Both steps repeat on every get(), and a null API throws instead of being returned.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirApi;

public final class SouvenirApiFactory implements Factory<SouvenirApi> {
  private final ApiModule module;

  private final Provider<GeoClient> geoClientProvider;

  private SouvenirApiFactory(ApiModule module, Provider<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  @Override
  public SouvenirApi get() {
    return provideSouvenirApi(module, geoClientProvider.get());
  }

  public static SouvenirApiFactory create(ApiModule module, Provider<GeoClient> geoClientProvider) {
    return new SouvenirApiFactory(module, geoClientProvider);
  }

  /**
   * The same work as get() for a caller that already holds the client; whether instances are
   * reused is left to the module.
   */
  public static SouvenirApi provideSouvenirApi(ApiModule instance, GeoClient geoClient) {
    return Preconditions.checkNotNullFromProvides(instance.createSouvenirApi(geoClient));
  }
}
