/*
 * Assembles a DraftWorkerRepository through AppModule.provideDraftWorkerRepository from a
 * DraftsApi, a DraftRepository, a GeoDatabase and a GeocacheLogsApi. One input is itself a
 * DraftRepository, the type DraftRepositoryFactory builds, so building a worker repository also
 * triggers whatever that provider needs. get resolves every provider and delegates to the static
 * provide.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository;
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository;
import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi;
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi;

public final class DraftWorkerRepositoryFactory implements Factory<DraftWorkerRepository> {
  private final AppModule module;
  private final Provider<DraftsApi> draftsApi;
  /**
   * Resolving this provider yields a DraftRepository, with all its own dependencies, before the
   * worker repository is created.
   */
  private final Provider<DraftRepository> draftRepository;
  private final Provider<GeoDatabase> database;
  private final Provider<GeocacheLogsApi> logsApi;

  private DraftWorkerRepositoryFactory(AppModule module, Provider<DraftsApi> draftsApi,
      Provider<DraftRepository> draftRepository, Provider<GeoDatabase> database,
      Provider<GeocacheLogsApi> logsApi) {
    this.module = module;
    this.draftsApi = draftsApi;
    this.draftRepository = draftRepository;
    this.database = database;
    this.logsApi = logsApi;
  }

  public static DraftWorkerRepositoryFactory create(AppModule module,
      Provider<DraftsApi> draftsApi, Provider<DraftRepository> draftRepository,
      Provider<GeoDatabase> database, Provider<GeocacheLogsApi> logsApi) {
    return new DraftWorkerRepositoryFactory(module, draftsApi, draftRepository, database, logsApi);
  }

  public static DraftWorkerRepository provide(AppModule module, DraftsApi draftsApi,
      DraftRepository draftRepository, GeoDatabase database, GeocacheLogsApi logsApi) {
    return Preconditions.d(module.provideDraftWorkerRepository(
        draftsApi, draftRepository, database, logsApi));
  }

  @Override public DraftWorkerRepository get() {
    // Each of the four providers is queried once per call, left to right, before the module method
    // runs; if any of them throws, provideDraftWorkerRepository is never reached.
    return provide(module, draftsApi.get(), draftRepository.get(), database.get(), logsApi.get());
  }
}
