/*
 * Builds a GeocacheApi for Dagger from a GeoClient. get pulls the client from its provider and
 * passes it, with the stored AppModule, to the static provideGeocacheApi, which calls
 * provideGeocacheApi on the module.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;

public final class GeocacheApiFactory implements Factory<GeocacheApi> {
  private final AppModule appModule;

  private final Provider<GeoClient> clientProvider;

  private GeocacheApiFactory(AppModule appModule, Provider<GeoClient> clientProvider) {
    this.appModule = appModule;
    this.clientProvider = clientProvider;
  }

  public static GeocacheApiFactory create(AppModule appModule,
      Provider<GeoClient> clientProvider) {
    return new GeocacheApiFactory(appModule, clientProvider);
  }

  public static GeocacheApi provideGeocacheApi(AppModule instance, GeoClient client) {
    // A null GeocacheApi from the module is turned into a NullPointerException here, so injected
    // code never sees null.
    return Preconditions.checkNotNullFromProvides(instance.provideGeocacheApi(client));
  }

  @Override
  public GeocacheApi get() {
    return provideGeocacheApi(appModule, clientProvider.get());
  }
}
