/*
 * Creates a TrackableService from a Retrofit RestAdapter via ApiModule.createTrackableService; get
 * resolves the adapter provider and delegates to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.api.service.TrackableService;

import retrofit.RestAdapter;

public final class RestApiServiceFactory implements Factory<TrackableService> {
  private final ApiModule module;
  private final Provider<RestAdapter> restAdapter;

  private RestApiServiceFactory(ApiModule module, Provider<RestAdapter> restAdapter) {
    this.module = module;
    this.restAdapter = restAdapter;
  }

  public static RestApiServiceFactory create(ApiModule module,
      Provider<RestAdapter> restAdapter) {
    return new RestApiServiceFactory(module, restAdapter);
  }

  public static TrackableService provide(ApiModule module, RestAdapter restAdapter) {
    // A null result from createTrackableService makes checkNotNullFromProvides throw
    // NullPointerException here rather than later, where the service is used.
    return Preconditions.checkNotNullFromProvides(module.createTrackableService(restAdapter));
  }

  @Override public TrackableService get() {
    return provide(module, restAdapter.get());
  }
}
