package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.images.ImagesApi;

/**
 * Builds ImagesApi via ApiModule.createImagesApi from a GeoClient, as HidesApiFactory does for
 * HidesApi.
 */
public final class ImagesApiFactory implements d_2<ImagesApi> {
  private final ApiModule apiModule;

  private final h_2<GeoClient> clientProvider;

  private ImagesApiFactory(ApiModule apiModule, h_2<GeoClient> clientProvider) {
    this.apiModule = apiModule;
    this.clientProvider = clientProvider;
  }

  public static ImagesApiFactory create(ApiModule apiModule, h_2<GeoClient> clientProvider) {
    return new ImagesApiFactory(apiModule, clientProvider);
  }

  public static ImagesApi provideImagesApi(ApiModule instance, GeoClient client) {
    return g_2.d(instance.createImagesApi(client));
  }

  @Override
  public ImagesApi get() {
    // The client is fetched on every call, and this class caches no ImagesApi.
    return provideImagesApi(apiModule, clientProvider.get());
  }
}
