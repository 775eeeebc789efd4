/*
 * Wires a LocationSearchPresenter into LocationSearchActivity through Dagger, exposing it as
 * SearchPresenter<LocationSearchView>. The module holds one per-instance setting, allowRemote,
 * which defaults to false, so a module created with no argument yields a presenter built with
 * allowRemote false. The other six constructor inputs come from the enclosing graph, and none of
 * them are provided by this module.
 */
package com.pridetix.geocaching.intro.injection.subcomponents

import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.presenters.LocationSearchPresenter
import com.pridetix.geocaching.intro.search.LocationSearchActivity
import com.pridetix.geocaching.intro.search.SearchRepository
import app.achievement.LocationSearchView
import app.achievement.SearchPresenter
import app.prefs.FilterPreferences
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.state.ItemsStateHolder
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * this subcomponent is used to inject presenters into its corresponding activities with the
 * proper configs needed by them.
 */
@Subcomponent(modules = [LocationSearchSubcomponent.LocationSearchFactory::class])
interface LocationSearchSubcomponent {

    /**
     * Factory for [LocationSearchPresenter]
     */
    @Module

    class LocationSearchFactory(
        private val allowRemote: Boolean = false
    ) {
        /**
         * The presenter is returned as SearchPresenter<LocationSearchView>, so injection must
         * request that exact generic type. allowRemote is passed second, between user and
         * filterSharedPrefs, because the constructor takes its arguments by position.
         */
        @Provides
        fun create(
            user: UserProfile,
            filterSharedPrefs: FilterPreferences,
            userSharedPrefs: UserPrefs,
            searchRepository: SearchRepository,
            forYouPinsFlow: ItemsStateHolder,
            remoteConfigSharedPrefs: RemoteConfigDebugPrefs
        ): SearchPresenter<LocationSearchView> = LocationSearchPresenter(
            user,
            allowRemote,
            filterSharedPrefs,
            userSharedPrefs,
            searchRepository,
            forYouPinsFlow,
            remoteConfigSharedPrefs
        )
    }

    /**
     * inject dependencies into [LocationSearchActivity]
     */
    fun inject(activity: LocationSearchActivity)
}
