/*
 * Provider of FilterViewModel. Each get call asks the wrapped UserProfile provider for a profile
 * and builds a fresh view model from it, so no instance is cached between calls.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class FilterViewModel_Factory implements z6.a_2<FilterViewModel> {
  private final z6.a_2<UserProfile> provider;

  public FilterViewModel_Factory(z6.a_2<UserProfile> provider) {
    this.provider = provider;
  }

  @Override
  public FilterViewModel get() {
    return provideViewModel(this.provider.get());
  }

  public static FilterViewModel_Factory create(z6.a_2<UserProfile> provider) {
    return new FilterViewModel_Factory(provider);
  }

  /**
   * Static path for callers that already hold a UserProfile; it skips the provider entirely.
   */
  public static FilterViewModel provideViewModel(UserProfile userProfile) {
    return new FilterViewModel(userProfile);
  }
}
