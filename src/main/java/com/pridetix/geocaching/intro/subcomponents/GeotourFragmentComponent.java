/*
 * Declares injection into the geocache list fragment and a module that stores a tour code and
 * exposes it through getTourCode. The module builds a tour geocache list presenter from a tour
 * code and six services.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.welviro.api.geotours.GeotourService;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.contract.GeocacheListPresenter;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.fragments.GeocacheListFragment2;
import com.pridetix.geocaching.intro.presenters.GeotourGeocachesPresenter;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;

public interface GeotourFragmentComponent {
    void inject(GeocacheListFragment2 fragment);

    public static class GeotourFragmentModule {
        private final String tourCode;

        public GeotourFragmentModule(String tourCode) {
            this.tourCode = tourCode;
        }

        /**
         * Read by the name factory, which turns this stored code into an injectable String.
         */
        public String getTourCode() {
            return tourCode;
        }

        /**
         * Uses the tourCode parameter rather than the stored field, so the presenter sees whatever
         * code the caller passes. The matching factory takes that code from a String provider.
         */
        public GeocacheListPresenter providePresenter(String tourCode, GeotourService geotourService,
                                               LogDraftRepository logDraftRepository,
                                               LocationMonitor locationMonitor, UserPreferences userPreferences,
                                               UserProfile userProfile, OnboardingStore onboardingStore) {
            return new GeotourGeocachesPresenter(tourCode, geotourService, logDraftRepository, locationMonitor,
                    userPreferences, userProfile, onboardingStore);
        }
    }
}
