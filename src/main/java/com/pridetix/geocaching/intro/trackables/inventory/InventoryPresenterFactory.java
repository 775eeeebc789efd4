/*
 * Creates TrackableInventoryViewModel instances from a repository provider and a current-user
 * provider. get resolves both providers on every call and builds a new model through newInstance.
 * create is the only way to construct the factory, since the constructor is private. newInstance
 * also lets callers build a model directly from ready values, without providers.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import bg.d_2;
import bg.h_2;

import com.pridetix.geocaching.intro.model.CurrentUser;

public final class InventoryPresenterFactory implements d_2<TrackableInventoryViewModel> {
  private final h_2<TrackableRepo> repositoryProvider;
  private final h_2<CurrentUser> userProvider;

  private InventoryPresenterFactory(h_2<TrackableRepo> repositoryProvider, h_2<CurrentUser> userProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userProvider = userProvider;
  }

  @Override
  public TrackableInventoryViewModel get() {
    return newInstance(repositoryProvider.get(), userProvider.get());
  }

  public static InventoryPresenterFactory create(h_2<TrackableRepo> repositoryProvider, h_2<CurrentUser> userProvider) {
    return new InventoryPresenterFactory(repositoryProvider, userProvider);
  }

  public static TrackableInventoryViewModel newInstance(TrackableRepo repository, CurrentUser currentUser) {
    return new TrackableInventoryViewModel(repository, currentUser);
  }
}
