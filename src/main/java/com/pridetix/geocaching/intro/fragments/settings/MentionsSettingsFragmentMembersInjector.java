/*
 * Writes the given SettingsSharedPrefs straight into a MentionsSettingsFragment's prefs field,
 * with no null check.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import com.pridetix.geocaching.intro.util.SettingsSharedPrefs;

public final class MentionsSettingsFragmentMembersInjector {
  public static void injectSettingsSharedPrefs(MentionsSettingsFragment instance,
      SettingsSharedPrefs settingsSharedPrefs) {
    instance.prefs = settingsSharedPrefs;
  }
}
