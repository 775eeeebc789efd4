/*
 * A static setter that stores a UserProfile into a SettingsFragment's user field.
 */
package com.pridetix.geocaching.intro.fragments;

import com.pridetix.geocaching.intro.model.UserProfile;

@SuppressWarnings("unused")
public final class SettingsFragmentInjector {

  // Fields injection
  public static void inject(SettingsFragment target, UserProfile userProfile) {
    target.user = userProfile;
  }
}
