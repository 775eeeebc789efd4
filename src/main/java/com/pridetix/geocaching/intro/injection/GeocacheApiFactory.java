package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;

/**
 * Unlike HidesApiFactory and ImagesApiFactory, this API comes from AppModule, not ApiModule,
 * though it also takes a GeoClient.
 */
public final class GeocacheApiFactory implements d_2<GeocacheApi> {
  private final AppModule appModule;

  private final h_2<GeoClient> clientProvider;

  private GeocacheApiFactory(AppModule appModule, h_2<GeoClient> clientProvider) {
    this.appModule = appModule;
    this.clientProvider = clientProvider;
  }

  public static GeocacheApiFactory create(AppModule appModule,
      h_2<GeoClient> clientProvider) {
    return new GeocacheApiFactory(appModule, clientProvider);
  }

  public static GeocacheApi provideGeocacheApi(AppModule instance, GeoClient client) {
    return g_2.d(instance.provideGeocacheApi(client));
  }

  @Override
  public GeocacheApi get() {
    // A GeoClient is fetched on every call.
    return provideGeocacheApi(appModule, clientProvider.get());
  }
}
