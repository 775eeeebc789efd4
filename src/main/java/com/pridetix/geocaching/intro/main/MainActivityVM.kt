package com.pridetix.geocaching.intro.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.setUserProperties
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper
import app.database.GeocacheDatabaseHelper
import app.prefs.PrefsContextHolder
import app.prefs.getShowTouOnMapLoad
import app.remoteconfig.RemoteConfigDebugPrefs
import app.remoteconfig.RemoteConfigManager
import com.welviro.api.geocache.GeocacheService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository
import com.pridetix.geocaching.intro.drafts.repos.countDrafts
import com.pridetix.geocaching.intro.experimentalfeatures.ExperimentalRepo
import com.pridetix.geocaching.intro.injection.PushEventsHolder
import com.pridetix.geocaching.intro.messagecenter.igc.ConversationSyncWorker
import com.pridetix.geocaching.intro.messagecenter.igc.IGCSyncWorker
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.api.settings.UserLocale
import com.pridetix.geocaching.intro.profile.ProfileRepo
import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefreshFlow
import com.pridetix.geocaching.intro.profile.friends.FriendsRepository
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.getSharedPrefs
import com.squareup.otto.Bus
import hu.akarnokd.rxjava.interop.RxJavaInterop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirstOrDefault
import javax.inject.Inject

class MainActivityVM @Inject constructor(
    val user: CurrentUser,
    private val geocacheService: GeocacheService,
    private val bus: Bus,
    private val dbHelper: GeocacheDatabaseHelper,
    private val igcDBHelper: IgcDatabaseHelper,
    private val friendsRepository: FriendsRepository,
    val notificationFlow: PushEventsHolder,
    private val friendRequestUpdateFlow: FriendRequestRefreshFlow,
    private val draftRepository: DraftRepository,
    private val debugSharedPrefs: PrefsContextHolder,
    private val settingsApi: SettingsApi,
    private val experimentalRepo: ExperimentalRepo,
    val remoteConfigSharedPrefs: RemoteConfigDebugPrefs,
    private val profileRepo: ProfileRepo,
) : ViewModel() {
    companion object {}

    data class NavItemState(
        val unreadMessageCount: Int,
        val draftCount: Int,
        val hasNewSouvenirs: Boolean,
        val listCount: Int,
        val userIsPremium: Boolean
    )

    private var lastUpdateMillis: Long? = null
    private var igcReceiver: BroadcastReceiver? = null

    /**
     * Counts start at zero until fetchNavItemState or an IGC broadcast fills them in.
     */
    private val navItemStateFlow = MutableStateFlow(
        NavItemState(0, 0, false, 0, user.isPremiumMember)
    )

    private val friendRequestsFlow = MutableStateFlow(false)

    data class CombinedNavItemState(
        val unreadMessageCount: Int,
        val draftCount: Int,
        val hasNewSouvenirs: Boolean,
        val listCount: Int,
        val userIsPremium: Boolean,
        val hasFriendRequests: Boolean
    ) {
        constructor(navItemState: NavItemState, hasFriendRequests: Boolean) :
                this(
                    navItemState.unreadMessageCount,
                    navItemState.draftCount,
                    navItemState.hasNewSouvenirs,
                    navItemState.listCount,
                    navItemState.userIsPremium,
                    hasFriendRequests
                )
    }

    /**
     * Each new NavItemState restarts the inner collection of friendRequestsFlow. Because a
     * StateFlow replays its current value, every nav update emits at once with the latest
     * friend-request flag.
     */
    val combinedNavItemStateFlow: Flow<CombinedNavItemState> =
        navItemStateFlow.flatMapLatest { navItemState ->
            friendRequestsFlow.map { hasFriendRequests ->
                CombinedNavItemState(navItemState, hasFriendRequests)
            }
        }

    init {
        viewModelScope.launch {
            // The friend-request flag stays false until the repository answers.
            friendRequestsFlow.value = friendsRepository.getHasFriendRequests()
        }
    }

    private fun initAnalytics(context: Context, installationId: String) {
        // Without a token, analytics, remote config and the flag or experiment sync are all
        // skipped.
        if (user.token != null) {
            RemoteConfigManager.refresh()
            val firebase = FirebaseAnalytics.getInstance(context)
            firebase.setUserProperties(
                context,
                installationId,
                user
            )
            // Flag and experiment sync run on IO, so initAnalytics returns before they finish.
            viewModelScope.launch(context = Dispatchers.IO) {
                LaunchDarkly.syncFlags(true)
                experimentalRepo.syncFeatures()
            }
        }
    }

    private fun hasNewSouvenirs(souvenirPrefs: SharedPreferences): Boolean {
        // A missing key reads as no new souvenirs.
        return souvenirPrefs.getBoolean("SouvenirSharedPrefs.HAS_NEW", false)
    }

    private fun navItemFlow(): StateFlow<NavItemState> = navItemStateFlow

    private fun updateNavItemState() {
        // Keeps the draft, list, souvenir and premium values and recounts only the unread
        // messages.
        navItemStateFlow.value = navItemFlow().value.copy(
            unreadMessageCount = countListedGeocaches()
        )
    }

    private fun refreshUserInfo(context: Context, currentTime: Long) {
        updateUserInfo(context)
        // The timestamp is set once the refresh is launched, not when it finishes, so a slow or
        // failed profile fetch still starts the 30 s window.
        lastUpdateMillis = currentTime
    }

    private fun refreshNavItemStateCallback() {
        updateNavItemState()
    }

    /**
     * Update user info and start conversation repo sync
     */
    private fun updateUserInfo(context: Context) {
        viewModelScope.launch {
            profileRepo.getRemoteProfile()
            ConversationSyncWorker.enqueue(context)
        }
    }

    private fun countListedGeocaches(): Int {
        // A user with no public GUID has nothing to count, so the result is 0.
        return user.publicGuid?.let { publicGuid ->
            igcDBHelper.getUnreadConversations(publicGuid).size
        } ?: 0
    }

    suspend fun getUserEtag(): String? {
        val etagApiResult = settingsApi.getLatestEtagFromWebsite()
        if (etagApiResult is ApiResult.Success) {
            val etagString = etagApiResult.value
            etagApiResult.value.toString()
            val userEtagResult = settingsApi.getUserLatestEtag()
            if (userEtagResult is ApiResult.Success) {
                val userTerms = userEtagResult.value.touEtag
                userEtagResult.value.touEtag
                val showTouOnMapLoad = debugSharedPrefs.getShowTouOnMapLoad()
                etagApiResult.value == userEtagResult.value.touEtag
                // Returns the website etag when the debug pref forces the terms prompt or the
                // user's accepted etag differs. It returns null when either call fails or the
                // etags match.
                if (showTouOnMapLoad || etagString != userTerms) {
                    return etagString
                }
            }
        }
        return null
    }

    fun initAnalyticsWithInstallId(context: Context) {
        val task = FirebaseInstallations.getInstance().id
        // Analytics starts only if the installation id lookup succeeds. On failure nothing is
        // initialised.
        task.addOnSuccessListener { id -> initAnalytics(context, id) }
    }

    /**
     * Suspends while the refresh flow keeps emitting, so call it from a scope that is cancelled
     * with the screen.
     */
    suspend fun observeFriendRequestUpdates() {
        friendRequestUpdateFlow.requests.collect { requests ->
            friendRequestsFlow.value = requests.hasRequests
        }
    }

    fun refreshOnResume(context: Context) {
        val hasNewSouvenirs = context.getSharedPrefs("SouvenirSharedPrefs") {
            hasNewSouvenirs(this)
        }
        fetchNavItemState(hasNewSouvenirs)

        // Refresh user info on resume if more than 30 seconds have passed since the last refresh
        val currentTime = System.currentTimeMillis()
        // The throttle is strict: with a last update at 10_000 ms, a resume at 40_000 ms skips the
        // refresh and one at 40_001 ms refreshes.
        val lastUpdate = lastUpdateMillis
        if (lastUpdate == null) {
            refreshUserInfo(context, currentTime)
        } else if (currentTime > lastUpdate + 30 * 1000) {
            refreshUserInfo(context, currentTime)
        }
    }

    /**
     * Register for local IGC broadcasts.
     *
     * @param context context used to register the broadcast receiver.
     */
    fun registerIgcReceiver(context: Context) {
        // Each broadcast recounts only the unread messages through updateNavItemState.
        val receiver = IGCSyncWorker.IGCReceiver { refreshNavItemStateCallback() }
        ContextCompat.registerReceiver(
            context, receiver, IGCSyncWorker.createUpdatedFilter(), ContextCompat.RECEIVER_EXPORTED
        )
        igcReceiver = receiver
    }

    suspend fun updateUserLocale(languageCode: String, languageCountryCode: String) {
        // Without a token the locale is not sent.
        if (user.token != null) {
            settingsApi.updateUserLocale(UserLocale(languageCode, languageCountryCode))
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Unregister from local IGC broadcasts.
     *
     * @param context context used to unregister the broadcast receiver.
     */
    fun unregisterIgcReceiver(context: Context) {
        // Does nothing if no receiver was registered.
        igcReceiver?.let {
            context.unregisterReceiver(it)
        }
    }

    sealed class MainActivityNavDestination {
        object HasDeepLinkDestination : MainActivityNavDestination() {
            override fun toString(): String = "MainActivityNavDestination.HasDeepLink"
        }

        class IntroEducationDestination(val shouldSeeSuggestionFlow: Boolean) :
            MainActivityNavDestination() {
            override fun toString(): String =
                "MainActivityNavDestination.IntroEducation - shouldSeeSuggestionFlow: $shouldSeeSuggestionFlow"
        }

        object OnboardingMapDestination : MainActivityNavDestination() {
            override fun toString(): String = "MainActivityNavDestination.OnboardingMap"
        }

        object WelcomeScreenDestination : MainActivityNavDestination() {
            override fun toString(): String = "MainActivityNavDestination.WelcomeScreen"
        }

        object DefaultDestination : MainActivityNavDestination() {
            override fun toString(): String = "MainActivityNavDestination.Default"
        }
    }

    fun computeNavDestination(
        hasDeepLink: Boolean,
        showMain: Boolean,
        hasLocation: Boolean,
        hasIntroEducation: Boolean,
        onboardingNeeded: Boolean,
        onboardingMapSeen: Boolean,
        welcomeSeen: Boolean,
    ): MainActivityNavDestination {
        // The branch order matters. With no token the result is always the welcome screen,
        // whatever the other flags are.
        return when {
            user.token == null -> MainActivityNavDestination.WelcomeScreenDestination
            showMain && hasLocation -> {
                // The onboarding map needs every one of these conditions together. Otherwise a
                // deep link wins over the default destination.
                if (!hasIntroEducation && onboardingNeeded && !hasDeepLink
                    && onboardingMapSeen && welcomeSeen
                ) {
                    MainActivityNavDestination.OnboardingMapDestination
                } else if (hasDeepLink) {
                    MainActivityNavDestination.HasDeepLinkDestination
                } else {
                    MainActivityNavDestination.DefaultDestination
                }
            }
            else -> {
                // On this path a deep link does not pick the destination. It only turns off the
                // suggestion flow.
                val shouldSeeSuggestionFlow =
                    !hasIntroEducation && onboardingNeeded && !hasDeepLink
                MainActivityNavDestination.IntroEducationDestination(
                    shouldSeeSuggestionFlow
                )
            }
        }
    }

    fun fetchNavItemState(hasNewSouvenirs: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first emission of the observable is used, so the count is a snapshot, not a
            // live subscription. A null list or no emission gives 0.
            val listsCount = RxJavaInterop.toV2Observable(
                dbHelper.observeIncompleteListInfos()
                    .map { it?.size ?: 0 }
            )
                .awaitFirstOrDefault(default = 0)

            val draftCount = draftRepository.countDrafts()
            // This replaces the whole state, including the unread count and premium flag.
            // updateNavItemState only changes the unread count.
            navItemStateFlow.value = NavItemState(
                countListedGeocaches(), draftCount, hasNewSouvenirs,
                listsCount, user.isPremiumMember
            )
        }
    }

    fun shouldShowTouOnMapLoad(): Boolean = debugSharedPrefs.getShowTouOnMapLoad()
}
