/*
 * Declares the injection entry point for LocationPromptActivity and a module that carries two
 * flags chosen when the module is constructed. Each provideLocationPrompt call builds a new
 * LocationPromptPresenter from the given LocationMonitor plus those fixed flags.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.activities.LocationPromptActivity;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.contract.LocationPresenter;
import com.pridetix.geocaching.intro.presenters.LocationPromptPresenter;

public interface LocationPromptComponent {
    void inject(LocationPromptActivity presentLocationActivity);

    class LocationPromptModule {
        private final boolean locationEnabled;
        private final boolean backgroundEnabled;

        /**
         * The flags are fixed for the life of this module instance; a different pair needs a new
         * module.
         */
        public LocationPromptModule(boolean locationEnabled, boolean backgroundEnabled) {
            this.locationEnabled = locationEnabled;
            this.backgroundEnabled = backgroundEnabled;
        }

        public LocationPresenter provideLocationPrompt(LocationMonitor locationProvider) {
            return new LocationPromptPresenter(locationProvider, locationEnabled, backgroundEnabled);
        }
    }
}
