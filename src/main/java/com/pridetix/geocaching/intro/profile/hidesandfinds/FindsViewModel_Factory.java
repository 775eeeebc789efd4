/*
 * Creates FindsViewModel objects: create stores the single repo source, and each get reads it
 * again and passes the result to newInstance, which calls the constructor.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

import bg.h_2;

public final class FindsViewModel_Factory implements bg.d_2<FindsViewModel> {
  private final h_2<FindsRepo> repoProvider;

  private FindsViewModel_Factory(h_2<FindsRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public FindsViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static FindsViewModel_Factory create(h_2<FindsRepo> repoProvider) {
    return new FindsViewModel_Factory(repoProvider);
  }

  public static FindsViewModel newInstance(FindsRepo repo) {
    return new FindsViewModel(repo);
  }
}
