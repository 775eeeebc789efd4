/*
 * Static setters that each write one dependency into a field of a GeocacheListFragment, so its
 * collaborators are supplied from outside. Each method assigns exactly one field with no checks,
 * so a null argument is stored as null. The methods share no state and need no call order.
 */
package com.pridetix.geocaching.intro.fragments;

import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.GeocacheNavigator;
import com.pridetix.geocaching.intro.model.GeocacheSearcher;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper;
import com.pridetix.geocaching.intro.storage.OnboardingPrefs;
import com.pridetix.geocaching.intro.storage.UserPreferences;

/**
 * Holds no state and is final, so it serves only as a holder for these static methods.
 */
public final class GeocacheListFragmentInjector {

  /**
   * Despite the name, this fills bigQueryUtil with the event logger.
   */
  public static void injectPresenter(GeocacheListFragment fragment, BigQueryEventLogger hitstream) {
    fragment.bigQueryUtil = hitstream;
  }

  public static void injectEventBus(GeocacheListFragment fragment, f.e.a.b bus) {
    fragment.bus = bus;
  }

  /**
   * Fills prefsStore with the database helper.
   */
  public static void injectConfig(GeocacheListFragment fragment, GeocacheDatabaseHelper config) {
    fragment.prefsStore = config;
  }

  public static void injectCollectionProvider(GeocacheListFragment fragment, GeocacheCollectionProvider geocacheCollectionProvider) {
    fragment.geocacheProvider = geocacheCollectionProvider;
  }

  public static void injectLocationMonitor(GeocacheListFragment fragment, LocationMonitor locationMonitor) {
    fragment.locationMonitor = locationMonitor;
  }

  /**
   * Fills navigator with the GeocacheNavigator.
   */
  public static void injectGeocacheRepository(GeocacheListFragment fragment, GeocacheNavigator navigator) {
    fragment.navigator = navigator;
  }

  /**
   * Fills onboardingFlags with the onboarding preferences.
   */
  public static void injectSessionManager(GeocacheListFragment fragment, OnboardingPrefs onboardingFlags) {
    fragment.onboardingFlags = onboardingFlags;
  }

  public static void injectGeocacheSearcher(GeocacheListFragment fragment, GeocacheSearcher searcher) {
    fragment.searcher = searcher;
  }

  /**
   * Fills user with the UserProfile.
   */
  public static void injectGeocacheStore(GeocacheListFragment fragment, UserProfile store) {
    fragment.user = store;
  }

  /**
   * Fills userPrefs with the user preferences.
   */
  public static void injectSyncManager(GeocacheListFragment fragment, UserPreferences userPrefs) {
    fragment.userPrefs = userPrefs;
  }
  
}
