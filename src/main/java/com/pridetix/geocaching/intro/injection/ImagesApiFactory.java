/*
 * Supplies an ImagesApi built by ApiModule.createImagesApi from a GeoClient. get fetches the
 * client from its provider on every call and forwards it, with the stored module, to the static
 * provideImagesApi.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.images.ImagesApi;

public final class ImagesApiFactory implements Factory<ImagesApi> {
  private final ApiModule apiModule;

  private final Provider<GeoClient> clientProvider;

  private ImagesApiFactory(ApiModule apiModule, Provider<GeoClient> clientProvider) {
    this.apiModule = apiModule;
    this.clientProvider = clientProvider;
  }

  public static ImagesApiFactory create(ApiModule apiModule, Provider<GeoClient> clientProvider) {
    return new ImagesApiFactory(apiModule, clientProvider);
  }

  public static ImagesApi provideImagesApi(ApiModule instance, GeoClient client) {
    // checkNotNullFromProvides turns a null ImagesApi into a NullPointerException at the point of
    // provision, so the graph never injects null.
    return Preconditions.checkNotNullFromProvides(instance.createImagesApi(client));
  }

  @Override
  public ImagesApi get() {
    return provideImagesApi(apiModule, clientProvider.get());
  }
}
