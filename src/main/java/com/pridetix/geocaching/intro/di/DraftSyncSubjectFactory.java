/*
 * Produces a q.e_2<DraftSyncService.LoadingState> for Dagger by passing the q.u.a object from
 * relayProvider into AppModule.provideDraftSyncSubject. The q.u.a is resolved only inside get(),
 * so the input always exists before the value the module derives from it.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.drafts.DraftSyncService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DraftSyncSubjectFactory implements Factory<q.e_2<DraftSyncService.LoadingState>> {
  private final AppModule module;

  /**
   * Source of the q.u.a<LoadingState> value from which the module derives the returned object,
   * fetched again on each get().
   */
  private final Provider<q.u.a<DraftSyncService.LoadingState>> relayProvider;

  public DraftSyncSubjectFactory(AppModule module,
      Provider<q.u.a<DraftSyncService.LoadingState>> relayProvider) {
    this.module = module;
    this.relayProvider = relayProvider;
  }

  public static Factory<q.e_2<DraftSyncService.LoadingState>> create(AppModule module,
      Provider<q.u.a<DraftSyncService.LoadingState>> relayProvider) {
    return new DraftSyncSubjectFactory(module, relayProvider);
  }

  @Override
  public q.e_2<DraftSyncService.LoadingState> get() {
        q.e_2<DraftSyncService.LoadingState> state = module.provideDraftSyncSubject(relayProvider.get());
        // A null from provideDraftSyncSubject is rejected with a NullPointerException.
        Preconditions.checkNotNull(state, "Cannot return null from a non-@Nullable @Provides method");
            return state;
  }
}
