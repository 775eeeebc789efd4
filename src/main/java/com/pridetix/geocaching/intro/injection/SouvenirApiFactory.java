package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirApi;

/**
 * get() resolves a GeoClient and calls createSouvenirApi every time. This factory holds no
 * SouvenirApi of its own.
 */
public final class SouvenirApiFactory implements d_2<SouvenirApi> {
  private final ApiModule module;

  private final h_2<GeoClient> geoClientProvider;

  private SouvenirApiFactory(ApiModule module, h_2<GeoClient> geoClientProvider) {
    this.module = module;
    this.geoClientProvider = geoClientProvider;
  }

  @Override
  public SouvenirApi get() {
    return provideSouvenirApi(module, geoClientProvider.get());
  }

  public static SouvenirApiFactory create(ApiModule module, h_2<GeoClient> geoClientProvider) {
    return new SouvenirApiFactory(module, geoClientProvider);
  }

  public static SouvenirApi provideSouvenirApi(ApiModule instance, GeoClient geoClient) {
    return g_2.d(instance.createSouvenirApi(geoClient));
  }
}
