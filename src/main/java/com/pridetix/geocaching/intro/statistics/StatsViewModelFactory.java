/*
 * Dagger factory that makes a new StatsViewModel on each get, fetching a StatsRepo from its
 * provider each time; instances come only from create, and newStatsViewModel builds one directly
 * from a repo.
 */
package com.pridetix.geocaching.intro.statistics;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StatsViewModelFactory implements Factory<StatsViewModel> {
  private final Provider<StatsRepo> repoProvider;

  private StatsViewModelFactory(Provider<StatsRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public StatsViewModel get() {  return newStatsViewModel(repoProvider.get());
  }

  public static StatsViewModelFactory create(Provider<StatsRepo> repoProvider) {
      return new StatsViewModelFactory(repoProvider);
  }

  public static StatsViewModel newStatsViewModel(StatsRepo repo) {
      return new StatsViewModel(repo);
  }
}
