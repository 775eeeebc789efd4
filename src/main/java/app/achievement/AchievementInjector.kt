/*
 * Sets up a Dagger subcomponent that injects AchievementActivity and provides its
 * GeocacheLogPresenter. Its module carries per-screen achievement values: log type metadata, a
 * count, a cache code and optional strings. Its provider merges those values with dependencies
 * taken from the parent graph. Because the module has constructor arguments, Dagger cannot create
 * it itself, so a caller must build the module with these values before creating the subcomponent.
 */
package app.achievement

import app.database.GeocacheDatabaseHelper
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.FtueSuggestionPrefs
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.state.ItemsStateHolder
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.activities.AchievementActivity
import com.pridetix.geocaching.intro.injection.PushEventsHolder
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.model.Navigator
import com.pridetix.geocaching.intro.presenters.AchievementPresenter
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.util.NetworkMonitor
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

@Subcomponent(modules = [AchievementInjector.AchievementPresenterFactory::class])
interface AchievementInjector {
    fun inject(activity: AchievementActivity)

    /**
     * These values cannot come from the graph, so they are fixed for the lifetime of one
     * subcomponent instance.
     */
    @Module
    class AchievementPresenterFactory(
        private val metadata: GeocacheLogTypeMetadata,
        private val datesFound: Int,
        private val latitude: String?,
        private val cacheCode: String,
        private val altitude: String?,
        private val rank: String?,
        private val nextAchievementLevel: String?,
        private val userId: String?
    ) {
        // The method is unscoped, so each request for GeocacheLogPresenter in this subcomponent
        // builds a new AchievementPresenter.
        @Provides
        fun create(
            navigator: Navigator,
            user: CurrentUser,
            geocacheService: GeocacheService,
            geocacheFetcher: GeocacheFetcher,
            dbHelper: GeocacheDatabaseHelper,
            networkMonitor: NetworkMonitor,
            notificationFlow: PushEventsHolder,
            experimentalSharedPrefs: ExperimentalFeaturePrefs,
            userSharedPrefs: UserPrefs,
            ftueSuggestionFlowState: FtueSuggestionPrefs,
            forYouPinsFlow: ItemsStateHolder,
            remoteConfigSharedPrefs: RemoteConfigDebugPrefs
        ): GeocacheLogPresenter {
            // Arguments are positional, and the module values sit between graph dependencies.
            // Several of them are String?, so reordering either list would compile but silently
            // swap values.
            return AchievementPresenter(
                navigator, user, geocacheService, geocacheFetcher, dbHelper,
                networkMonitor, metadata, datesFound, latitude, cacheCode,
                altitude, rank, nextAchievementLevel, userId, notificationFlow, userSharedPrefs,
                experimentalSharedPrefs, ftueSuggestionFlowState, forYouPinsFlow, remoteConfigSharedPrefs
            )
        }
    }
}
