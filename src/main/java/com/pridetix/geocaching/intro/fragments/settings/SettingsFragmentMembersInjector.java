/*
 * Assigns an AnalyticsRepo and a ViewModelProvider.Factory to a SettingsFragment. The two methods
 * touch separate fields, so their order does not matter, and null arguments are stored unchanged.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;

public final class SettingsFragmentMembersInjector {
  public static void injectAnalyticsRepo(SettingsFragment instance, AnalyticsRepo analyticsRepo) {
    instance.analyticsRepo = analyticsRepo;
  }

  public static void injectViewModelFactory(SettingsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
