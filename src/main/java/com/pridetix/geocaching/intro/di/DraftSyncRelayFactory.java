/*
 * Supplies the q.u.a<DraftSyncService.LoadingState> object from AppModule.provideDraftSyncState
 * and needs no inputs of its own. Because get() does not cache, whether callers share one instance
 * depends on the module method or the binding's scope.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.drafts.DraftSyncService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DraftSyncRelayFactory implements Factory<q.u.a<DraftSyncService.LoadingState>> {
  private final AppModule module;

  public DraftSyncRelayFactory(AppModule module) {
    this.module = module;
  }

  public static Factory<q.u.a<DraftSyncService.LoadingState>> create(AppModule module) {
    return new DraftSyncRelayFactory(module);
  }

  @Override
  public q.u.a<DraftSyncService.LoadingState> get() {
      q.u.a<DraftSyncService.LoadingState> state = module.provideDraftSyncState();
      // A null result throws a NullPointerException here.
      Preconditions.checkNotNull(state, "Cannot return null from a non-@Nullable @Provides method");
      return state;
  }
}
