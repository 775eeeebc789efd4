/*
 * Static setters that place a presenter and a user profile into a GeotourGeocachesFragment's
 * package-visible fields; each call overwrites the earlier value.
 */
package com.pridetix.geocaching.intro.fragments;

import com.pridetix.geocaching.intro.geotours.GeotourGeocachesPresenter;
import com.pridetix.geocaching.intro.model.UserProfile;

@SuppressWarnings("unused")
public final class GeotourGeocachesFragmentInjector {

  // Fields injection
  public static void injectTourManager(
      GeotourGeocachesFragment target, GeotourGeocachesPresenter repository) {
    target.presenter = repository;
  }

  public static void injectModel(GeotourGeocachesFragment target, UserProfile userProfile) {
    target.user = userProfile;
  }
}
