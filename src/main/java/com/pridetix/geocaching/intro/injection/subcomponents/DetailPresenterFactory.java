package com.pridetix.geocaching.intro.injection.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.database.OnboardingFlagsStore;
import app.prefs.UserPrefs;

import bg.d_2;
import bg.g_2;

import contract.GeotourGeocachesBase;

/**
 * get always throws UnsupportedOperationException. Use provideDetailPresenter instead.
 */
public final class DetailPresenterFactory implements d_2<GeotourGeocachesBase> {
  @Override
  public GeotourGeocachesBase get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  /**
   * key is passed through as given, and it is what the presenter receives. The module's own key is
   * not read here.
   */
  public static GeotourGeocachesBase provideDetailPresenter(
      GeotourDetailComponent.GeotourDetailModule instance,
      String key, GeotourService geotourService, LocationMonitor locationMonitor,
      UserProfile userProfile, OnboardingFlagsStore onboardingFlagsStore, UserPrefs userPrefs) {
    return g_2.d(instance.createDetailPresenter(key, geotourService, locationMonitor, userProfile, onboardingFlagsStore, userPrefs));
  }
}
