/*
 * Assembles a DraftRepository from a GeoDatabase, a DraftsApi and an AnalyticsRepo by calling
 * AppModule.provideDraftRepository. The instance holds one provider per dependency, and get
 * resolves all three and passes them to the static provide, which callers that already hold the
 * objects can call directly.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository;
import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi;

public final class DraftRepositoryFactory implements Factory<DraftRepository> {
  private final AppModule module;
  private final Provider<GeoDatabase> database;
  private final Provider<DraftsApi> draftsApi;
  private final Provider<AnalyticsRepo> analyticsRepo;

  private DraftRepositoryFactory(AppModule module, Provider<GeoDatabase> database,
      Provider<DraftsApi> draftsApi, Provider<AnalyticsRepo> analyticsRepo) {
    this.module = module;
    this.database = database;
    this.draftsApi = draftsApi;
    this.analyticsRepo = analyticsRepo;
  }

  /**
   * Only stores the module and the providers; none of them is asked for a value until get runs.
   */
  public static DraftRepositoryFactory create(AppModule module, Provider<GeoDatabase> database,
      Provider<DraftsApi> draftsApi, Provider<AnalyticsRepo> analyticsRepo) {
    return new DraftRepositoryFactory(module, database, draftsApi, analyticsRepo);
  }

  public static DraftRepository provide(AppModule module, GeoDatabase database,
      DraftsApi draftsApi, AnalyticsRepo analyticsRepo) {
    return Preconditions.d(module.provideDraftRepository(database, draftsApi, analyticsRepo));
  }

  @Override public DraftRepository get() {
    // Providers are resolved left to right, database first, then draftsApi, then analyticsRepo, on
    // every call, so any side effects of those providers happen in that order each time.
    return provide(module, database.get(), draftsApi.get(), analyticsRepo.get());
  }
}
