/*
 * Declares the injection entry point for TrackableSearchActivity and a module that builds its
 * search presenter. The module passes a TrackableRepository and UserPreferences into a new
 * TrackableSearchPresenter, typed as SearchPresenter<TrackableView>.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.contract.SearchPresenter;
import com.pridetix.geocaching.intro.contract.TrackableView;
import com.pridetix.geocaching.intro.fetch.TrackableRepository;
import com.pridetix.geocaching.intro.presenters.TrackableSearchPresenter;
import com.pridetix.geocaching.intro.search.TrackableSearchActivity;
import com.pridetix.geocaching.intro.storage.UserPreferences;

public interface TrackableSearchComponent {
    void inject(TrackableSearchActivity trackableSearchActivity);

    class TrackableModule {
        public SearchPresenter<TrackableView> provideTrackableSearch(
                TrackableRepository trackableService, UserPreferences userPrefs) {
            // The module keeps no state, so each call yields a separate presenter.
            return new TrackableSearchPresenter(trackableService, userPrefs);
        }
    }
}
