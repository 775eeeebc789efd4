/*
 * Builds a CreateAccountViewModel from a UserProfile and a PushRegistrationManager, each drawn
 * from its own a_2 source. Every get() call pulls a fresh value from both sources and passes them
 * to newInstance, so each call yields a new view model. create is a static shortcut for the
 * constructor.
 */
package com.pridetix.geocaching.intro.createaccount;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.push.PushRegistrationManager;

import z6.a_2;

public final class CreateAccountViewModelFactory implements a_2<CreateAccountViewModel> {
  private final a_2<UserProfile> accountProvider;

  private final a_2<PushRegistrationManager> pushManagerProvider;

  public CreateAccountViewModelFactory(a_2<UserProfile> accountProvider,
      a_2<PushRegistrationManager> pushManagerProvider) {
    this.accountProvider = accountProvider;
    this.pushManagerProvider = pushManagerProvider;
  }

  public static CreateAccountViewModelFactory create(a_2<UserProfile> accountProvider,
      a_2<PushRegistrationManager> pushManagerProvider) {
    return new CreateAccountViewModelFactory(accountProvider, pushManagerProvider);
  }

  /**
   * Builds a view model directly from ready values, without going through the two sources.
   */
  public static CreateAccountViewModel newInstance(UserProfile account,
      PushRegistrationManager pushManager) {
    return new CreateAccountViewModel(account, pushManager);
  }

  @Override
  public CreateAccountViewModel get() {
    // Reads the account source before the push manager source, then constructs a new view model.
    return newInstance(accountProvider.get(), pushManagerProvider.get());
  }
}
