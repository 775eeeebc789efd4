/*
 * Builds a BasePresenter by passing a GeotourService, UserProfile, GeocacheDatabaseHelper and
 * OnboardingFlagsStore to GeotourInfoModule.createInfoPresenter. get() throws, so the static
 * provideInfoPresenter is the only source of values.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import contract.BasePresenter;

public final class InfoPresenterFactory implements Factory<BasePresenter> {
  @Override
  public BasePresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static BasePresenter provideInfoPresenter(GeotourInfoComponent.GeotourInfoModule instance,
      GeotourService geotourService, UserProfile userProfile,
      GeocacheDatabaseHelper cacheDatabaseHelper, OnboardingFlagsStore onboardingFlagsStore) {
    // The module adds its four stored strings itself, and a null return becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createInfoPresenter(geotourService, userProfile, cacheDatabaseHelper, onboardingFlagsStore));
  }
}
