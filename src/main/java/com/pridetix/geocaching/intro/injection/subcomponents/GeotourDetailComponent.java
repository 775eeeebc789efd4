/*
 * Declares a subcomponent that injects a GeotourGeocachesFragment, backed by a module that holds
 * one key string fixed when the module is constructed. The module's provider combines that key
 * with graph-supplied services into a GeotourGeocachesPresenter. The key therefore travels from
 * whoever constructs GeotourDetailModule into every presenter that module creates.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.fragments.GeotourGeocachesFragment;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.presenters.GeotourGeocachesPresenter;

import app.database.OnboardingFlagsStore;
import app.prefs.UserPrefs;

import mvp.GeotourGeocachesBase;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = GeotourDetailComponent.GeotourDetailModule.class)
public interface GeotourDetailComponent {
  void injectFragment(GeotourGeocachesFragment fragment);

  @Module
  class GeotourDetailModule {
    /**
     * Assigned once in the constructor and never reassigned, so all presenters from one module
     * instance share this key.
     */
    private final String key;

    public GeotourDetailModule(String key) {
      this.key = key;
    }

    /**
     * KeyFactory.provideKey reads the key through this getter and null-checks it, so a null key
     * fails there.
     */
    public String getKey() {
      return key;
    }

    /**
     * The presenter gets this module's key (a String parameter would be the graph's API base URL).
     */
    @Provides
    public GeotourGeocachesBase createDetailPresenter(
        GeotourService geotourService, LocationMonitor locationMonitor, CurrentUser userProfile,
        OnboardingFlagsStore onboardingFlagsStore, UserPrefs userPrefs) {
      // A new presenter is constructed on each call, and the module keeps no reference to it.
      return new GeotourGeocachesPresenter(key, geotourService, locationMonitor, userProfile, onboardingFlagsStore, userPrefs);
    }
  }
}
