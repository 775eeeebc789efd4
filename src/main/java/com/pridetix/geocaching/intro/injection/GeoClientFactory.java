package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import com.pridetix.geocaching.intro.network.GeoClient;

/**
 * Supplies GeoClient from AppModule. Several API factories here take a provider of this type as
 * their dependency.
 */
public final class GeoClientFactory implements d_2<GeoClient> {
  private final AppModule component;

  private GeoClientFactory(AppModule component) {
    this.component = component;
  }

  public static GeoClientFactory create(AppModule component) {
    return new GeoClientFactory(component);
  }

  public static GeoClient provideGeoClient(AppModule instance) {
    return g_2.d(instance.provideGeoClient());
  }

  @Override
  public GeoClient get() {
    return provideGeoClient(component);
  }
}
