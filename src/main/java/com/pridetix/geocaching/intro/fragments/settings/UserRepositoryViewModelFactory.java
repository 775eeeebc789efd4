/*
 * Creates LocationViewModel instances from one h_2 field that holds a UserRepository. The factory
 * is built through create, because the constructor is private.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import bg.d_2;
import bg.h_2;

import com.pridetix.geocaching.intro.createaccount.UserRepository;

public final class UserRepositoryViewModelFactory implements d_2<LocationViewModel> {
  private final h_2<UserRepository> repositoryProvider;

  private UserRepositoryViewModelFactory(h_2<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LocationViewModel get() {
    // Reads the repository field on every call, so each call returns a new LocationViewModel.
    return newInstance(repositoryProvider.get());
  }

  public static UserRepositoryViewModelFactory create(
      h_2<UserRepository> repositoryProvider) {
    return new UserRepositoryViewModelFactory(repositoryProvider);
  }

  /**
   * Builds a LocationViewModel directly from a UserRepository the caller already has.
   */
  public static LocationViewModel newInstance(UserRepository repository) {
    return new LocationViewModel(repository);
  }
}
