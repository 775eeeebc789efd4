/*
 * Builds a GeotourGeocachesBase presenter by forwarding a key string and five services to
 * GeotourDetailModule.createDetailPresenter, then null-checks the result. get() throws, so the
 * static provideDetailPresenter is the only path that yields a value.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.database.OnboardingFlagsStore;
import app.prefs.UserPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import contract.GeotourGeocachesBase;

public final class DetailPresenterFactory implements Factory<GeotourGeocachesBase> {
  @Override
  public GeotourGeocachesBase get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static GeotourGeocachesBase provideDetailPresenter(
      GeotourDetailComponent.GeotourDetailModule instance,
      String key, GeotourService geotourService, LocationMonitor locationMonitor,
      UserProfile userProfile, OnboardingFlagsStore onboardingFlagsStore, UserPrefs userPrefs) {
    // Arguments reach the module in the order received, and a null presenter surfaces here as a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createDetailPresenter(key, geotourService, locationMonitor, userProfile, onboardingFlagsStore, userPrefs));
  }
}
