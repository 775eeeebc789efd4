package com.pridetix.geocaching.intro.injection.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.fragments.GeotourGeocachesFragment;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.presenters.GeotourGeocachesPresenter;

import app.database.OnboardingFlagsStore;
import app.prefs.UserPrefs;

import contract.GeotourGeocachesBase;

public interface GeotourDetailComponent {
  void injectFragment(GeotourGeocachesFragment fragment);

  /**
   * key is set at construction and exposed through getKey, so it can be supplied on its own.
   */
  class GeotourDetailModule {
    private final String key;

    public GeotourDetailModule(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }

    /**
     * The presenter gets the key parameter, not this module's field. The two agree only when the
     * caller passes getKey's result.
     */
    public GeotourGeocachesBase createDetailPresenter(String key,
        GeotourService geotourService, LocationMonitor locationMonitor, UserProfile userProfile,
        OnboardingFlagsStore onboardingFlagsStore, UserPrefs userPrefs) {
      return new GeotourGeocachesPresenter(key, geotourService, locationMonitor, userProfile, onboardingFlagsStore, userPrefs);
    }
  }
}
