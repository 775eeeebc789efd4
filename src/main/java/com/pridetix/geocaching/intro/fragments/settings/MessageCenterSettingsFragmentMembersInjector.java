/*
 * Assigns the given SettingsSharedPrefs to a MessageCenterSettingsFragment's prefs field. Nothing
 * is checked, so null is stored unchanged.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import com.pridetix.geocaching.intro.util.SettingsSharedPrefs;

public final class MessageCenterSettingsFragmentMembersInjector {
  public static void injectSettingsSharedPrefs(MessageCenterSettingsFragment instance,
      SettingsSharedPrefs settingsSharedPrefs) {
    instance.prefs = settingsSharedPrefs;
  }
}
