/*
 * Offers a GeotourService to Dagger through the static provideGeotourService. That method asks the
 * given ApiModule's createGeotourService to build one from a RestAdapter and null-checks the
 * result.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.welviro.api.geotours.GeotourService;

import retrofit.RestAdapter;

public final class GeotourServiceFactory implements Factory<GeotourService> {
  @Override
  public GeotourService get() {
    return provideGeotourService(null, null);
  }

  public static GeotourService provideGeotourService(ApiModule instance,
      RestAdapter restAdapter) {
    return Preconditions.checkNotNullFromProvides(instance.createGeotourService(restAdapter));
  }
}
