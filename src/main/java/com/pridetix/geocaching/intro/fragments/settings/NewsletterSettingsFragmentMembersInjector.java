/*
 * Sets four dependencies on a NewsletterSettingsFragment, one method per field. Each method writes
 * a different field, so they can run in any order. Nothing is checked, so null arguments are
 * stored as given.
 */
package com.pridetix.geocaching.intro.fragments.settings;

import app.remoteconfig.RemoteConfigDebugPrefs;

import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi;
import com.pridetix.geocaching.intro.util.SettingsSharedPrefs;

public final class NewsletterSettingsFragmentMembersInjector {
  public static void injectSettingsSharedPrefs(NewsletterSettingsFragment instance,
      SettingsSharedPrefs settingsSharedPrefs) {
    instance.prefs = settingsSharedPrefs;
  }

  public static void injectEventLogger(NewsletterSettingsFragment instance,
      RemoteConfigDebugPrefs eventLogger) {
    // The RemoteConfigDebugPrefs argument is stored in the preferenceStore field.
    instance.preferenceStore = eventLogger;
  }

  public static void injectSettingsApi(NewsletterSettingsFragment instance, SettingsApi settingsApi)
      {
    instance.settingsApi = settingsApi;
  }

  public static void injectUserData(NewsletterSettingsFragment instance, CurrentUser userData) {
    instance.user = userData;
  }
}
