/*
 * Builds a TrackableFetcher from a TrackableService and a GeocacheDatabaseHelper via
 * AppModule.provideTrackableCache. The TrackableService input is the type RestApiServiceFactory
 * creates from a RestAdapter. On every call get resolves the service before the database helper
 * and then calls the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import app.database.GeocacheDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.TrackableFetcher;

public final class ServiceModelFactory implements Factory<TrackableFetcher> {
  private final AppModule module;
  private final Provider<TrackableService> service;
  /**
   * Supplies the GeocacheDatabaseHelper that is passed second to provideTrackableCache.
   */
  private final Provider<GeocacheDatabaseHelper> session;

  private ServiceModelFactory(AppModule module, Provider<TrackableService> service,
      Provider<GeocacheDatabaseHelper> session) {
    this.module = module;
    this.service = service;
    this.session = session;
  }

  public static ServiceModelFactory create(AppModule module,
      Provider<TrackableService> service, Provider<GeocacheDatabaseHelper> session) {
    return new ServiceModelFactory(module, service, session);
  }

  public static TrackableFetcher provide(AppModule module, TrackableService service,
      GeocacheDatabaseHelper session) {
    return Preconditions.d(module.provideTrackableCache(service, session));
  }

  @Override public TrackableFetcher get() {
    return provide(module, service.get(), session.get());
  }
}
