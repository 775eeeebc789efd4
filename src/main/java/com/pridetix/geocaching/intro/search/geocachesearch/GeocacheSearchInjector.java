/*
 * Supplies the geocache search presenter: GeocacheSearchInjector declares an inject method for
 * GeocacheSearchActivity, and its nested Module builds the presenter from the three dependencies
 * that provide receives.
 */
package com.pridetix.geocaching.intro.search.geocachesearch;

import app.achievement.GeocacheSearchView;
import app.achievement.SearchPresenter;
import app.database.OnboardingFlagsStore;
import app.prefs.UserPrefs;
import app.search.GeocacheSearchPresenter;

import com.pridetix.geocaching.intro.model.GeocacheFetcher;

public interface GeocacheSearchInjector {
    void inject(GeocacheSearchActivity target);

    class Module {
        public SearchPresenter<GeocacheSearchView> provide(GeocacheFetcher geocacheFetcher,
                                                           OnboardingFlagsStore onboardingFlagsStore, UserPrefs userPrefs) {
            // Builds a new GeocacheSearchPresenter on every call; nothing is cached here.
            return new GeocacheSearchPresenter(geocacheFetcher, onboardingFlagsStore, userPrefs);
        }
    }
}
