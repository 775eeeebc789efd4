/*
 * Assembles a LegacyGeocacheRepo from six inputs through AppModule.provideLegacyGeocacheRepo: a
 * GeocacheDatabaseHelper, a Context, a GeocacheLogRepo, a GeocacheApi, a WaypointsApi and a
 * GeocacheRepo. The instance stores one provider per input, and get resolves them all and calls
 * the static provide, which can also be given objects that are already built. The WaypointsApi
 * input is the type WaypointsApiFactory creates from a GeoClient.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import app.database.GeocacheDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.geocache.GeocacheRepo;
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogRepo;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi;

public final class LegacyGeocacheRepoFactory implements Factory<LegacyGeocacheRepo> {
  private final AppModule module;
  /**
   * Supplies the GeocacheDatabaseHelper that is passed first to the module method.
   */
  private final Provider<GeocacheDatabaseHelper> session;
  private final Provider<Context> context;
  private final Provider<GeocacheLogRepo> logRepo;
  private final Provider<GeocacheApi> geocacheApi;
  private final Provider<WaypointsApi> waypointsApi;
  private final Provider<GeocacheRepo> geocacheRepo;

  private LegacyGeocacheRepoFactory(AppModule module, Provider<GeocacheDatabaseHelper> session,
      Provider<Context> context, Provider<GeocacheLogRepo> logRepo,
      Provider<GeocacheApi> geocacheApi, Provider<WaypointsApi> waypointsApi,
      Provider<GeocacheRepo> geocacheRepo) {
    this.module = module;
    this.session = session;
    this.context = context;
    this.logRepo = logRepo;
    this.geocacheApi = geocacheApi;
    this.waypointsApi = waypointsApi;
    this.geocacheRepo = geocacheRepo;
  }

  /**
   * Stores the providers without resolving any of them, so creating this factory builds none of
   * the six dependencies.
   */
  public static LegacyGeocacheRepoFactory create(AppModule module,
      Provider<GeocacheDatabaseHelper> session, Provider<Context> context,
      Provider<GeocacheLogRepo> logRepo, Provider<GeocacheApi> geocacheApi,
      Provider<WaypointsApi> waypointsApi, Provider<GeocacheRepo> geocacheRepo) {
    return new LegacyGeocacheRepoFactory(
        module, session, context, logRepo, geocacheApi, waypointsApi, geocacheRepo);
  }

  public static LegacyGeocacheRepo provide(AppModule module, GeocacheDatabaseHelper session,
      Context context, GeocacheLogRepo logRepo, GeocacheApi geocacheApi,
      WaypointsApi waypointsApi, GeocacheRepo geocacheRepo) {
    return Preconditions.d(module.provideLegacyGeocacheRepo(
        session, context, logRepo, geocacheApi, waypointsApi, geocacheRepo));
  }

  @Override public LegacyGeocacheRepo get() {
    // All six providers are resolved left to right on every call before the module method runs, so
    // a failure in any of them ends the call without reaching provideLegacyGeocacheRepo.
    return provide(module, session.get(), context.get(), logRepo.get(), geocacheApi.get(),
        waypointsApi.get(), geocacheRepo.get());
  }
}
