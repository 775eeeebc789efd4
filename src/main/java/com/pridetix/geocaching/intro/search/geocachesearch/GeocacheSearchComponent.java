package com.pridetix.geocaching.intro.search.geocachesearch;

import com.pridetix.geocaching.intro.model.GeocacheFetcher;

import app.database.OnboardingFlagsStore;
import app.prefs.UserPrefs;
import app.search.GeocacheSearchPresenter;

import app.achievement.GeocacheSearchView;
import app.achievement.SearchPresenter;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

/**
 * Declares a Dagger subcomponent that injects GeocacheSearchActivity. Its module builds the search
 * presenter as a GeocacheSearchPresenter from a geocache fetcher, the onboarding flags store and
 * user preferences, all supplied by the graph.
 */
@Subcomponent(modules = GeocacheSearchComponent.GeocacheSearchModule.class)
public interface GeocacheSearchComponent {
    /**
     * Calling this fills the activity's injectable members from this subcomponent's graph.
     */
    void inject(GeocacheSearchActivity geocacheSearchActivity);

    @Module
    public class GeocacheSearchModule {
        /**
         * The method has no scope annotation, so Dagger calls it again for each request and every
         * injection gets a new presenter.
         */
        @Provides
        public SearchPresenter<GeocacheSearchView> providePresenter(GeocacheFetcher fetcher,
                                                                    OnboardingFlagsStore onboardingFlags,
                                                                    UserPrefs userPrefs
        ) {
            return new GeocacheSearchPresenter(fetcher, onboardingFlags, userPrefs);
        }
    }
}
