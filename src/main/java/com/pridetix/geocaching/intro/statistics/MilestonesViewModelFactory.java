/*
 * Dagger factory that builds a MilestonesViewModel from a MilestonesRepo provider; get asks the
 * provider for a repo on every call and returns a new view model each time. Instances come only
 * from the static create, since the constructor is private.
 */
package com.pridetix.geocaching.intro.statistics;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MilestonesViewModelFactory implements Factory<MilestonesViewModel> {
  private final Provider<MilestonesRepo> repoProvider;

  private MilestonesViewModelFactory(Provider<MilestonesRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MilestonesViewModel get() {  return newMilestonesViewModel(repoProvider.get());
  }

  public static MilestonesViewModelFactory create(Provider<MilestonesRepo> repoProvider) {
      return new MilestonesViewModelFactory(repoProvider);
  }

  public static MilestonesViewModel newMilestonesViewModel(MilestonesRepo repo) {
      return new MilestonesViewModel(repo);
  }
}
