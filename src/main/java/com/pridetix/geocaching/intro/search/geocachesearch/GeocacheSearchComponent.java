package com.pridetix.geocaching.intro.search.geocachesearch;

import com.pridetix.geocaching.intro.model.GeocacheFetcher;

import app.database.OnboardingPreferences;

import mvp.GeocacheSearchView;
import mvp.SearchPresenter;

public interface GeocacheSearchComponent {
    void inject(GeocacheSearchActivity geocacheSearchActivity);

    public class GeocacheSearchModule {
        /**
         * Each call builds a new GeocacheSearchPresenter from the given fetcher and onboarding
         * preferences. Presenters are never shared between calls.
         */
        public SearchPresenter<GeocacheSearchView> providePresenter(GeocacheFetcher fetcher,
                                                                    OnboardingPreferences onboardingFlags
        ) {
            return new GeocacheSearchPresenter(fetcher, onboardingFlags);
        }
    }
}
