/*
 * Creates EmailPreferencesViewModel instances from one h_2 field that holds the SettingsApi.
 * create builds the factory, because its constructor is private.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import bg.d_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.api.settings.SettingsApi;

public final class EmailPreferencesViewModelFactory implements d_2<EmailPreferencesViewModel> {
  private final h_2<SettingsApi> apiProvider;

  private EmailPreferencesViewModelFactory(h_2<SettingsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public EmailPreferencesViewModel get() {
    // Reads the api field anew on every call and hands the result to newInstance. This means two
    // get calls yield two separate view models.
    return newInstance(apiProvider.get());
  }

  public static EmailPreferencesViewModelFactory create(h_2<SettingsApi> apiProvider) {
    return new EmailPreferencesViewModelFactory(apiProvider);
  }

  public static EmailPreferencesViewModel newInstance(SettingsApi api) {
    return new EmailPreferencesViewModel(api);
  }
}
