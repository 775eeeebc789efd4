/*
 * Fills five fields of a DebugHomeFragment from four providers captured at construction.
 * injectMembers checks the instance for null, then assigns the fields one at a time. Each field
 * gets a value from a get() call except lazyUserPrefs, which is built from the user preferences
 * provider object itself.
 */
package com.pridetix.geocaching.intro.dev;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.StoredListRepository;
import com.pridetix.geocaching.intro.storage.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugHomeFragmentMembersInjector
    implements MembersInjector<DebugHomeFragment> {
  private final Provider<GeocacheService> geocacheServiceProvider;

  private final Provider<UserPreferences> userPrefsProvider;

  private final Provider<UserProfile> userProvider;

  private final Provider<StoredListRepository> userSettingsProvider;

  /**
   * Keeps the providers without querying them. The parameter order, user first, then preferences,
   * geocache service and stored-list repository, is the same here and in create.
   */
  public DebugHomeFragmentMembersInjector(Provider<UserProfile> userProvider, Provider<UserPreferences> userPrefsProvider, Provider<GeocacheService> geocacheServiceProvider, Provider<StoredListRepository> userSettingsProvider) {
    this.userProvider = userProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.geocacheServiceProvider = geocacheServiceProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<DebugHomeFragment> create(Provider<UserProfile> userProvider, Provider<UserPreferences> userPrefsProvider, Provider<GeocacheService> geocacheServiceProvider, Provider<StoredListRepository> userSettingsProvider) {
    return new DebugHomeFragmentMembersInjector(userProvider, userPrefsProvider, geocacheServiceProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(DebugHomeFragment instance) {
    // Null is rejected before any get() call, so nothing is resolved for a null instance.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    instance.user = userProvider.get();
    instance.userPrefs = userPrefsProvider.get();
    instance.geocacheService = geocacheServiceProvider.get();
    // userPrefsProvider feeds two fields: userPrefs took its current value above, while this call
    // is given the provider object rather than a value.
    instance.lazyUserPrefs = dagger.b.b.a(userPrefsProvider);
    // The souvenirDbManager field receives the StoredListRepository supplied by
    // userSettingsProvider.
    instance.souvenirDbManager = userSettingsProvider.get();
  }
}
