/*
 * A static setter that stores a UserProfile into a HelpCenterFragment's user field.
 */
package com.pridetix.geocaching.intro.fragments;

import com.pridetix.geocaching.intro.model.UserProfile;

@SuppressWarnings("unused")
public final class HelpCenterFragmentInjector {

  // Fields injection
  public static void injectModel(HelpCenterFragment target, UserProfile model) {
    target.user = model;
  }
}
