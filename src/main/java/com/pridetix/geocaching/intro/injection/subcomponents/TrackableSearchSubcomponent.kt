package com.pridetix.geocaching.intro.injection.subcomponents

import com.pridetix.geocaching.intro.model.TrackableFetcher
import com.pridetix.geocaching.intro.presenters.TrackableSearchPresenter
import com.pridetix.geocaching.intro.search.TrackableSearchActivity
import app.achievement.SearchPresenter
import app.achievement.TrackableSearchView
import app.prefs.UserPrefs
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * this subcomponent is used to inject presenters into its corresponding activity with the
 * proper configs needed by it.
 */
@Subcomponent(modules = [TrackableSearchSubcomponent.TrackableSearchFactory::class])
interface TrackableSearchSubcomponent {

    /**
     * Factory to create [TrackableSearchPresenter]
     */
    @Module
    class TrackableSearchFactory {

        /**
         * The factory holds no state, so one instance can serve any number of activities. Each
         * call builds a new presenter from the given fetcher and prefs.
         */
        @Provides
        fun create(
            fetcher: TrackableFetcher,
            userSharedPrefs: UserPrefs
        ): SearchPresenter<TrackableSearchView> = TrackableSearchPresenter(
            fetcher, userSharedPrefs
        )
    }

    /**
     * inject dependencies into [TrackableSearchActivity]
     */
    fun inject(activity: TrackableSearchActivity)
}
