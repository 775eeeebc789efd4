/*
 * Stores the given SettingsSharedPrefs in an EdAndPromoSettingsFragment's prefs field. Nothing is
 * checked, so null is kept as given.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import com.pridetix.geocaching.intro.util.SettingsSharedPrefs;

public final class EdAndPromoSettingsFragmentMembersInjector {
  public static void injectSettingsSharedPrefs(EdAndPromoSettingsFragment instance,
      SettingsSharedPrefs settingsSharedPrefs) {
    instance.prefs = settingsSharedPrefs;
  }
}
