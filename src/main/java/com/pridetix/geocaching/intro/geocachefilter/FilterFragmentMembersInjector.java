/*
 * Writes dependencies straight into a FilterFragment's fields, with one static method per field.
 * The methods do not depend on each other, so they can run in any order. The target fields must
 * stay visible from this package for the assignments to compile.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import androidx.lifecycle.ViewModelProvider;

import app.prefs.ExperimentalFeaturePrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;

public final class FilterFragmentMembersInjector {
  /**
   * The ExperimentalFeaturePrefs argument is stored in the experimentalFeaturePrefs field.
   */
  public static void injectExperimentalFeaturePrefs(FilterFragment instance, ExperimentalFeaturePrefs experimentalFeaturePrefs) {
    instance.experimentalFeaturePrefs = experimentalFeaturePrefs;
  }

  /**
   * The RemoteConfigDebugPrefs argument is stored in the remoteConfigDebugPrefs field.
   */
  public static void injectRemoteConfigDebugPrefs(FilterFragment instance, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
    instance.remoteConfigDebugPrefs = remoteConfigDebugPrefs;
  }

  /**
   * Works like the two methods above: a later call replaces any earlier factory on the same
   * fragment.
   */
  public static void injectViewModelFactory(FilterFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
