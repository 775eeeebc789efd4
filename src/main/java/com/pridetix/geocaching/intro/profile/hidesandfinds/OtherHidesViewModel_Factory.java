/*
 * Creates OtherHidesViewModel objects from a single repo source: create stores it, and get reads
 * it again on every call and passes the result to newInstance, which calls the constructor
 * directly.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

import bg.h_2;

public final class OtherHidesViewModel_Factory implements bg.d_2<OtherHidesViewModel> {
  private final h_2<OtherHidesRepo> repoProvider;

  private OtherHidesViewModel_Factory(h_2<OtherHidesRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public OtherHidesViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static OtherHidesViewModel_Factory create(h_2<OtherHidesRepo> repoProvider) {
    return new OtherHidesViewModel_Factory(repoProvider);
  }

  public static OtherHidesViewModel newInstance(OtherHidesRepo repo) {
    return new OtherHidesViewModel(repo);
  }
}
