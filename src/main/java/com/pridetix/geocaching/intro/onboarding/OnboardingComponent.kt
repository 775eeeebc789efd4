/*
 * Defines a Dagger subcomponent that injects OnboardingMapActivity and supplies its
 * OnboardingPresenter. The presenter is an OnboardingMapPresenter built from ten dependencies that
 * the parent graph provides. The activity creates this module itself and adds it to the app
 * component with plus.
 */
package com.pridetix.geocaching.intro.onboarding

import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.search.SearchRepository
import com.pridetix.geocaching.intro.util.NetworkMonitor
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import app.database.GeocacheDatabaseHelper
import app.state.ItemsStateHolder
import app.prefs.FtueSuggestionPrefs
import app.prefs.UserMapPrefs
import app.remoteconfig.RemoteConfigDebugPrefs

@Subcomponent(modules = [OnboardingComponent.PresenterFactory::class])
interface OnboardingComponent {
    fun inject(activity: OnboardingMapActivity)

    /**
     * The module has no constructor arguments; the activity passes a fresh instance of it when it
     * builds the subcomponent.
     */
    @Module
    class PresenterFactory {
        // The provider has no scope annotation, so each injection request gets a new presenter.
        // The parameters are passed to the OnboardingMapPresenter constructor in the same order.
        @Provides
        fun createPresenter(
            dbHelper: GeocacheDatabaseHelper,
            locationMonitor: LocationMonitor,
            user: UserProfile,
            networkMonitor: NetworkMonitor,
            userMapPrefs: UserMapPrefs,
            ftueSuggestionFlowState: FtueSuggestionPrefs,
            remoteConfigSharedPrefs: RemoteConfigDebugPrefs,
            searchRepository: SearchRepository,
            geocacheApi: GeocacheApi,
            forYouPinsFlow: ItemsStateHolder,
        ): OnboardingPresenter = OnboardingMapPresenter(dbHelper, locationMonitor, user, networkMonitor,
            userMapPrefs, ftueSuggestionFlowState, remoteConfigSharedPrefs, searchRepository, geocacheApi, forYouPinsFlow)
    }

}
