/*
 * Declares a subcomponent that injects a GeotourDirectoryActivity. Its module keeps one key string
 * from construction and builds a GeotourDirectoryPresenter from that key plus a GeotourService,
 * NetworkMonitor, LocationMonitor and UserPrefs.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.geotours.GeotourDirectoryActivity;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.presenters.GeotourDirectoryPresenter;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import app.prefs.UserPrefs;

import com.pridetix.geocaching.intro.geotours.GeotourDirectoryBase;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

@Subcomponent(modules = GeotourDirectoryComponent.GeotourDirectoryModule.class)
public interface GeotourDirectoryComponent {
  void injectGeotourDirectoryActivity(GeotourDirectoryActivity activity);

  @Module
  class GeotourDirectoryModule {
    /**
     * Fixed at construction and has no getter, so it reaches the graph only through the presenters
     * built below.
     */
    private final String key;

    public GeotourDirectoryModule(String key) {
      this.key = key;
    }

    @Provides
    GeotourDirectoryBase createDirectoryPresenter(GeotourService geotourService,
        NetworkMonitor networkMonitor, LocationMonitor locationMonitor, UserPrefs userPrefs) {
      // The key goes in fourth position, after locationMonitor. A new presenter is made on each
      // call.
      return new GeotourDirectoryPresenter(geotourService, networkMonitor, locationMonitor, key, userPrefs);
    }
  }
}
