/*
 * Creates SettingsViewModel instances from four h_2 fields: CurrentUser, PaymentsApi, UserPrefs
 * and ExperimentalFeaturePrefs. The constructor is private, so callers go through create. Each get
 * call reads all four fields and passes the results to newInstance, which calls the
 * SettingsViewModel constructor directly.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import bg.d_2;
import bg.h_2;

import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.network.api.payments.PaymentsApi;

import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.UserPrefs;

public final class SettingsViewModelFactory implements d_2<SettingsViewModel> {
  private final h_2<CurrentUser> userProvider;

  private final h_2<PaymentsApi> paymentsApiProvider;

  private final h_2<UserPrefs> userPrefsProvider;

  private final h_2<ExperimentalFeaturePrefs> experimentalPrefsProvider;

  private SettingsViewModelFactory(h_2<CurrentUser> userProvider,
      h_2<PaymentsApi> paymentsApiProvider, h_2<UserPrefs> userPrefsProvider,
      h_2<ExperimentalFeaturePrefs> experimentalPrefsProvider) {
    this.userProvider = userProvider;
    this.paymentsApiProvider = paymentsApiProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.experimentalPrefsProvider = experimentalPrefsProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The fields are read at call time, not stored earlier, so each view model sees the values
    // present when get runs. The argument order must stay user, payments API, user prefs, then
    // experimental prefs to match newInstance.
    return newInstance(userProvider.get(), paymentsApiProvider.get(), userPrefsProvider.get(), experimentalPrefsProvider.get());
  }

  public static SettingsViewModelFactory create(h_2<CurrentUser> userProvider,
      h_2<PaymentsApi> paymentsApiProvider, h_2<UserPrefs> userPrefsProvider,
      h_2<ExperimentalFeaturePrefs> experimentalPrefsProvider) {
    return new SettingsViewModelFactory(userProvider, paymentsApiProvider, userPrefsProvider, experimentalPrefsProvider);
  }

  /**
   * A static entry that needs no factory, for callers already holding the four dependencies.
   */
  public static SettingsViewModel newInstance(CurrentUser user, PaymentsApi paymentsApi,
      UserPrefs userPrefs, ExperimentalFeaturePrefs experimentalPrefs) {
    return new SettingsViewModel(user, paymentsApi, userPrefs, experimentalPrefs);
  }
}
