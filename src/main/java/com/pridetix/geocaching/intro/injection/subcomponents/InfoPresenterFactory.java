package com.pridetix.geocaching.intro.injection.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;

import bg.d_2;
import bg.g_2;

import contract.BasePresenter;

/**
 * get always throws UnsupportedOperationException. BasePresenter instances come from
 * provideInfoPresenter.
 */
public final class InfoPresenterFactory implements d_2<BasePresenter> {
  @Override
  public BasePresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  /**
   * The four keys are not parameters; they come from the GeotourInfoModule instance.
   */
  public static BasePresenter provideInfoPresenter(GeotourInfoComponent.GeotourInfoModule instance,
      GeotourService geotourService, UserProfile userProfile,
      GeocacheDatabaseHelper cacheDatabaseHelper, OnboardingFlagsStore onboardingFlagsStore) {
    return g_2.d(instance.createInfoPresenter(geotourService, userProfile, cacheDatabaseHelper, onboardingFlagsStore));
  }
}
