package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import com.welviro.api.geotours.GeotourService;

import retrofit.RestAdapter;

public final class GeotourServiceFactory implements d_2<GeotourService> {
  @Override
  public GeotourService get() {
    return provideGeotourService(null, null);
  }

  /**
   * Builds the service by passing restAdapter straight to the given ApiModule's
   * createGeotourService.
   */
  public static GeotourService provideGeotourService(ApiModule instance,
      RestAdapter restAdapter) {
    return g_2.d(instance.createGeotourService(restAdapter));
  }
}
