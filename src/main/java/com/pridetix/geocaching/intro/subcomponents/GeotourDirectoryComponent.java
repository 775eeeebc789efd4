/*
 * Declares injection into the geotour directory activity and a module that fixes a tour id. The
 * module combines that id with the geotour service, feature flags, location monitor and user
 * preferences into a directory presenter.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.activities.GeotourDirectoryActivity;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.contract.GeotourListPresenter;
import com.pridetix.geocaching.intro.presenters.GeotourDirectoryPresenter;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.FeatureFlags;

public interface GeotourDirectoryComponent {
    void inject(GeotourDirectoryActivity activity);

    public static class GeotourDirectoryModule {
        private final String tourId;

        public GeotourDirectoryModule(String tourId) {
            this.tourId = tourId;
        }

        /**
         * Package-private, so only code in this package, such as the matching factory, can call
         * it. The tour id is passed last to the presenter.
         */
        GeotourListPresenter providePresenter(GeotourService geotourService, FeatureFlags featureFlags,
                                              LocationMonitor locationMonitor, UserPreferences userPreferences) {
            return new GeotourDirectoryPresenter(geotourService, featureFlags, locationMonitor, userPreferences, tourId);
        }
    }
}
