/*
 * Declares a subcomponent that injects a GeotourInfoActivity. Its module stores four strings at
 * construction and mixes them with a GeotourService, CurrentUser, GeocacheDatabaseHelper and
 * OnboardingFlagsStore to build a GeotourDetailPresenter, returned as a GeotourInfoPresenter.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.presenters.GeotourDetailPresenter;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;

import com.pridetix.geocaching.intro.geotours.GeotourInfoPresenter;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = GeotourInfoComponent.GeotourInfoModule.class)
public interface GeotourInfoComponent {
  void injectGeotourInfoActivity(GeotourInfoActivity activity);

  @Module
  class GeotourInfoModule {
    /**
     * None of the four keys has a getter, so they leave the module only through
     * createInfoPresenter.
     */
    private final String keyA;

    private final String keyB;

    private final String keyC;

    private final String keyD;

    /**
     * All four parameters are Strings, so swapping two at a call site still compiles and silently
     * changes which value the presenter receives.
     */
    public GeotourInfoModule(String keyA, String keyB, String keyC, String keyD) {
      this.keyA = keyA;
      this.keyB = keyB;
      this.keyC = keyC;
      this.keyD = keyD;
    }

    @Provides

    public GeotourInfoPresenter createInfoPresenter(GeotourService geotourService, CurrentUser userProfile,
        GeocacheDatabaseHelper cacheDatabaseHelper,
        OnboardingFlagsStore onboardingFlagsStore) {
      // keyA, keyB and keyC sit between onboardingFlagsStore and cacheDatabaseHelper, and keyD
      // comes last. Only this order ties each key to its constructor slot, and a new presenter is
      // built per call.
      return new GeotourDetailPresenter(geotourService, userProfile, onboardingFlagsStore, keyA, keyB, keyC, cacheDatabaseHelper, keyD);
    }
  }
}
