/*
 * Creates LegalFragmentViewModel instances from two h_2 fields, one for CurrentUser and one for
 * UsercentricsHelper. create is the only constructor path. get reads both fields on every call and
 * passes the user first and the helper second to newInstance.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import bg.d_2;
import bg.h_2;

import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper;

public final class LegalFragmentViewModelFactory implements d_2<LegalFragmentViewModel> {
  private final h_2<CurrentUser> userProvider;

  private final h_2<UsercentricsHelper> helperProvider;

  private LegalFragmentViewModelFactory(h_2<CurrentUser> userProvider,
      h_2<UsercentricsHelper> helperProvider) {
    this.userProvider = userProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public LegalFragmentViewModel get() {
    // The argument order must match newInstance, which takes the user first and the helper second.
    return newInstance(userProvider.get(), helperProvider.get());
  }

  public static LegalFragmentViewModelFactory create(h_2<CurrentUser> userProvider,
      h_2<UsercentricsHelper> helperProvider) {
    return new LegalFragmentViewModelFactory(userProvider, helperProvider);
  }

  /**
   * Builds the view model straight from dependencies the caller already holds, without the fields.
   */
  public static LegalFragmentViewModel newInstance(CurrentUser user, UsercentricsHelper helper) {
    return new LegalFragmentViewModel(user, helper);
  }
}
