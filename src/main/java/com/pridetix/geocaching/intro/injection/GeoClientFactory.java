/*
 * Supplies a GeoClient, the input type of the API factories that take Provider<GeoClient>, from
 * AppModule.provideGeoClient on every get.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.network.GeoClient;

public final class GeoClientFactory implements Factory<GeoClient> {
  private final AppModule component;

  private GeoClientFactory(AppModule component) {
    this.component = component;
  }

  public static GeoClientFactory create(AppModule component) {
    return new GeoClientFactory(component);
  }

  /**
   * NullPointerException is thrown if the module returns no client.
   */
  public static GeoClient provideGeoClient(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGeoClient());
  }

  @Override
  public GeoClient get() {
    return provideGeoClient(component);
  }
}
