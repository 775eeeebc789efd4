/*
 * Hosts the app's main screen, a bottom navigation bar over one nav host whose tabs come from
 * NavDestination, and on each launch decides whether to show that screen or hand off to a welcome,
 * intro education or onboarding map activity. onCreate injects dependencies, stores any
 * view-intent deep link in DeepLinkState, asks the view model for a MainActivityNavDestination and
 * passes it, with a resolved tab, to handleViewState. handleViewState either finishes into another
 * activity or sets up the bottom bar and consumes the pending deep link. onNewIntent sends later
 * intents through the same handleViewState and handleDeepLink paths. Badge rendering and award
 * popups run only between onResume and onPause, and the companion factories build intents keyed by
 * the same extra strings this activity reads back.
 */
package com.pridetix.geocaching.intro.main

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.DeepLinkActivity
import com.pridetix.geocaching.intro.activities.DeepLinkState
import com.pridetix.geocaching.intro.activities.PagingEducationActivity
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.base.BaseActivityInjected
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.main.MainActivityVM.MainActivityNavDestination
import com.pridetix.geocaching.intro.network.api.iterable.GeocacheIterableUtil
import com.pridetix.geocaching.intro.notifications.AwardMomentWindow
import com.pridetix.geocaching.intro.onboarding.OnboardingMapActivity
import com.pridetix.geocaching.intro.database.push.upsert
import com.pridetix.geocaching.intro.push.buildNotification
import com.pridetix.geocaching.intro.souvenirs.ScreenContext
import com.pridetix.geocaching.intro.util.NetworkResult
import com.pridetix.geocaching.intro.util.createChildScope
import com.pridetix.geocaching.intro.util.getLocationManager
import com.pridetix.geocaching.intro.util.getWithCanonicalUrl
import com.pridetix.geocaching.intro.util.isViewIntent
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.isRecent
import com.pridetix.geocaching.intro.analytics.crashlytics.logDebug
import com.pridetix.geocaching.intro.util.requestPermissionStatus
import com.pridetix.geocaching.intro.util.toUTCString
import com.pridetix.geocaching.intro.welcome.WelcomeActivity
import com.pridetix.geocaching.intro.worker.TOUWorker
import app.ui.binding.MainActivityBinding
import com.pridetix.geocaching.intro.mvp.EducationPage
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.permissions.hasLocationPermissions
import app.prefs.FtueSuggestionPrefs
import app.prefs.UserPrefs
import app.souvenirs.SouvenirPrefs
import app.souvenirs.hasNew
import app.analytics.AnalyticsLogger
import com.pridetix.geocaching.intro.util.findNavControllerOrError
import com.pridetix.geocaching.intro.activities.MapPinBadgeOnboardingActivity
import com.pridetix.geocaching.intro.util.MapPinBadgeOnboardingMetadata
import com.pridetix.geocaching.intro.util.handleIntentNavigation
import com.pridetix.geocaching.intro.util.navigateToStartDestination
import com.pridetix.geocaching.intro.util.setupBottomNavigation

/**
 * viewModel and coroutineScope, used throughout, come from BaseActivityInjected; the
 * MainActivityView contract is served by setBottomNavVisible and getSelectedTabId at the end of
 * the class.
 */
class MainActivity : BaseActivityInjected<MainActivityVM>(MainActivityVM::class), MainActivityView {

    /**
     * The three injected fields are set by the inject(this) call at the top of onCreate; as
     * lateinit, any read before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userSharedPrefs: UserPrefs

    @Inject
    lateinit var ftueSuggestionFlowState: FtueSuggestionPrefs

    @Inject
    lateinit var souvenirSharedPrefs: SouvenirPrefs
    /**
     * NONE skips locking; the first access is setContentView in onCreate, so every later use gets
     * the same inflated views.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { MainActivityBinding.inflate(layoutInflater) }
    /**
     * Only created when the first recent award notification reaches the collector started in
     * onResume.
     */
    private val awardMomentWindow by lazy(LazyThreadSafetyMode.NONE) { AwardMomentWindow(this) }
    /**
     * Null until the first onResume; it holds the badge and award collectors and is cancelled in
     * each onPause, then replaced by a new scope on the next resume.
     */
    private var resumedScope: CoroutineScope? = null
    /**
     * Graphs handed to setupBottomNavigation as the tab set; PREMIUM_UPSELL is left out, so it is
     * never one of the tabs.
     */
    private val mainNavIds by lazy {
        listOf(
            NavDestination.MAP.navGraph,
            NavDestination.PROFILE.navGraph,
            NavDestination.MESSAGE_CENTER.navGraph,
            NavDestination.LISTS.navGraph,
            NavDestination.MORE_FRAGMENT.navGraph
        )
    }
    /**
     * False from onMenuOpened until onPanelClosed, and polled by waitForMenuClose; it starts true,
     * so a wait with no menu ever opened returns after the 50ms delay alone.
     */
    private var menuClosed = true

    //region Activity Override Functions

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the window and views
        // created after it.
        setTheme(R.style.Theme_App_NoToolbar_White)
        // Injection runs before super.onCreate so the lateinit prefs are set before anything below
        // reads them.
        AppComponentProvider.getAppComponent()
            .inject(this)

        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupActionBar(true)
        setSupportActionBar(binding.toolbarMain)
        // Pushes the current notification-enabled state, user and remote config prefs on every
        // creation, including recreation after a configuration change.
        updateIterableUser()

        // These jobs stay alive as long as the activity is alive.
        coroutineScope.createChildScope {
            launch {
                // repeatOnLifecycle starts observeFriendRequestUpdates each time the activity
                // reaches RESUMED and cancels it when it drops below, so friend requests are only
                // observed while on screen.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.observeFriendRequestUpdates()
                }
            }

            launch {
                // Sends the bare language and a hyphenated locale tag; for example Locale en_US
                // gives "en" and "en-US".
                viewModel.updateUserLocale(Locale.getDefault().language, Locale.getDefault().toString().replace("_", "-"))
            }
        }

        // The ACCOUNT_CREATION extra is set by createAccountCreationIntent; when present,
        // TOUWorker is queued with the current time as a UTC string.
        if (intent.hasExtra("MainActivity.ACCOUNT_CREATION")) {
            TOUWorker.enqueue(Date().toUTCString(), null)
        }

        // A posted log's map pin tutorial (createLogPinTutorialIntent) shows over the map.
        MapPinBadgeOnboardingMetadata.fromLogTypeId(intent.getIntExtra("MainActivity.LOG_TYPE_MAP_PIN_TUTORIAL", -1))
            ?.let { startActivity(MapPinBadgeOnboardingActivity.createIntent(this, it)) }

        if (isNewUser()) {
            // getUserEtag runs on Dispatchers.IO, and its result is written to hasPendingTou from
            // that background coroutine, not the main thread.
            coroutineScope.launch(Dispatchers.IO) {
                val etag = viewModel.getUserEtag()
                logDebug("MainActivity", "Pending ETAG found: $etag")
                userSharedPrefs.hasPendingTou = etag
            }
        }

        // Reset on every onCreate, so a recreated activity also starts with nudges marked unseen.
        userSharedPrefs.setHasSeenNudges(false)

        // link/shortcut handling on cold start
        if (intent.isViewIntent()) {
            // Stored before computeNavDestination so hasDeepLink() sees a deep link from the
            // launching intent.
            DeepLinkState.handleIntent(intent)
        }

        // Picks the launch branch from a pending deep link, the welcome and warning flags, the
        // skip flag that most factories set, whether the full FTUE is due given location
        // permission, network availability and whether the GPS provider is on.
        val startingDestination =
            viewModel
                .computeNavDestination(
                    DeepLinkState.hasPendingIntent(),
                    userSharedPrefs.hasSeenWelcome,
                    userSharedPrefs.hasSeenWarning,
                    intent.getBooleanExtra("MainActivity.SKIP_INITIAL_SUGGESTION_FLOW", false),
                    ftueSuggestionFlowState.shouldShowFullFtue(viewModel.user,
                        hasLocationPermissions()),
                    isNetworkAvailable(),
                    getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)
                )

        // Passing savedInstanceState lets a recreated activity return to the tab stored in
        // onSaveInstanceState instead of the intent's tab.
        handleViewState(startingDestination, resolveInitialDestination(intent, savedInstanceState))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Marks the overflow menu as open so waitForMenuClose keeps polling until onPanelClosed.
     */
    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        CrashlyticsLogger.log("MainActivity", "userEvent: Overflow click", Log.INFO)
        menuClosed = false
        return super.onMenuOpened(featureId, menu)
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)

        when {
            // A "url" extra wins even when the intent is also a view intent; handleDeepLink later
            // turns that url into the VIEW data of the consumed intent.
            newIntent.getStringExtra("url") != null -> {
                // link/shortcut handling on a new intent; look for the URL parameter
                DeepLinkState.handleIntent(newIntent)
                handleDeepLink()
            }
            newIntent.isViewIntent() -> {
                // link/shortcut handling on a new intent
                DeepLinkState.handleIntent(newIntent)
                // getIntent() keeps returning the launching intent after onNewIntent, so the new
                // data is copied in by hand for later reads of intent.
                intent.data = newIntent.data

                handleDeepLink()
            }
            else -> {
                // Only a true value is copied onto the activity's intent; a false in newIntent
                // leaves an earlier true in place.
                if (newIntent.extras?.getBoolean("MainActivity.EXTRA_RESET_SWIVELER") == true) {
                    intent.putExtra("MainActivity.EXTRA_RESET_SWIVELER", true)
                }

                // Returns the nav host's controller to its start destination before any tab switch
                // below.
                if (newIntent.extras?.getBoolean("MainActivity.SHOULD_CLEAR_STACK") == true) {
                    Navigation.findNavController(this, R.id.main_activity_nav_host_frag)
                        .navigateToStartDestination()
                }

                // The tag must be a NavDestination name, because valueOf throws
                // IllegalArgumentException for any other string.
                val initialDestination = newIntent.extras?.getString("MainActivity.INITIAL_FRAGMENT_TAG")
                val shouldInitialize = newIntent.extras?.getBoolean("MainActivity.SHOULD_INITIALIZE_DEFAULT")
                // With SHOULD_INITIALIZE_DEFAULT, a missing tag falls back to the activity's
                // current intent, not newIntent; without the flag, only a present tag switches the
                // tab and an absent one changes nothing.
                if (shouldInitialize == true) {
                    val startingDestination =
                        if (initialDestination != null) NavDestination.valueOf(initialDestination)
                        else resolveInitialDestination(intent)

                    handleViewState(MainActivityNavDestination.DefaultDestination, startingDestination)
                } else if (initialDestination != null) {
                    handleViewState(MainActivityNavDestination.DefaultDestination, NavDestination.valueOf(initialDestination))
                }
            }
        }
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        super.onPanelClosed(featureId, menu)
        // Lets a pending waitForMenuClose leave its polling loop.
        menuClosed = true
    }

    override fun onPause() {
        super.onPause()
        // Pairs with registerIgcReceiver in onResume, so the receiver is only registered while
        // resumed.
        viewModel.unregisterIgcReceiver(this)
        // Ends the badge and award collectors; onResume builds a fresh scope, so they never run
        // twice at once.
        resumedScope?.cancel("MainActivity paused; cancelling resumedScope()")
    }

    override fun onResume() {
        super.onResume()
        viewModel.registerIgcReceiver(this)
        viewModel.refreshOnResume(this)

        // These jobs are cancelled again in onPause.
        resumedScope = coroutineScope.createChildScope {
            launch {
                // collectLatest cancels an unfinished render when a newer badge state arrives, so
                // only the newest state is drawn.
                viewModel.combinedNavItemStateFlow
                    .collectLatest {
                        renderBadges(it)
                    }
            }

            launch {
                viewModel
                    .notificationFlow
                    .awards
                    .collectLatest { awardNotificationData ->
                        if (!ftueSuggestionFlowState.shouldShowFullFtue(viewModel.user, hasLocationPermissions()) &&
                            viewModel.user.launchCount > 2
                        ) {
                            // A recent award is shown and stored through the lambda given to
                            // displayAwardNotification; an older one is stored right away with no
                            // popup.
                            if (awardNotificationData.timestamp.isRecent()) {
                                awardMomentWindow
                                    .displayAwardNotification(
                                        awardNotificationData.buildNotification(
                                            this@MainActivity
                                        )
                                    ) {
                                        launch(Dispatchers.IO) {
                                            upsert(
                                                awardNotificationData,
                                                GeoDatabase.getInstance()
                                            )
                                        }
                                    }
                            } else {
                                launch(Dispatchers.IO) {
                                    upsert(
                                        awardNotificationData,
                                        GeoDatabase.getInstance()
                                    )
                                }
                            }
                        }
                    }
            }
        }

        // The permission result is saved as granted or denied, which settles the pending check.
        if (userSharedPrefs.hasPendingPermissionCheck()) {
            requestPermissionStatus(this) {
                if (it) userSharedPrefs.markPermissionGranted() else userSharedPrefs.markPermissionDenied()
            }
        }

        viewModel.initAnalyticsWithInstallId(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Remember the selected tab so it can be restored as the starting destination.
        val currentSelectedId = binding.bottomNav.selectedItemId
        val currentSelection = NavDestination.entries
            .firstOrNull { it.menuItemId == currentSelectedId }

        if (currentSelection != null) {
            logDebug("MainActivity", "Storing current selection: $currentSelection in savedInstanceState..")
            outState.putString("MainActivity.INITIAL_FRAGMENT_TAG", currentSelection.name)
        }
    }

    //endregion

    //region Private functions

    private fun onControllerChange(navController: NavController) {
        // The toolbar's up arrow navigates up within whichever controller was passed in.
        binding.toolbarMain.setNavigationOnClickListener {
            navController.navigateUp()
        }
        // Runs on every destination change of this controller to update the bottom bar, the
        // options menu, the activity's intent and the screen context.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            try {
                // getResourceName throws Resources.NotFoundException for an id with no resource
                // name; the catch keeps a logging failure from skipping the rest of the listener.
                val resName = resources.getResourceName(destination.id)

                logDebug("MainActivity", "MainActivity controller destination changed to: $resName")
            } catch (e: Exception) {
                Log.e("MainActivity", "onControllerChange: caught exception. ${e.message}")
            }

            // The bar shows only on a tab's top fragment; for example listHubFragment shows it,
            // while premiumUpsellFrag or any deeper screen hides it.
            binding.bottomNav.visibility =
                if (NavDestination.entries.map { it.fragmentId }
                        .filter { it != NavDestination.PREMIUM_UPSELL.fragmentId }
                        .contains(destination.id)) View.VISIBLE else View.GONE

            invalidateOptionsMenu()

            // Each tab's top fragment replaces the activity's intent with that tab's factory
            // intent, so later reads of intent, as in handleDeepLink and onNewIntent, see this
            // tab's INITIAL_FRAGMENT_TAG; for example, reaching moreFragment stores the tag
            // "MORE_FRAGMENT".
            val context = when (destination.id) {
                R.id.listHubFragment -> {
                    intent =
                        createListsIntent(this)
                    NavDestination.LISTS.screenContext
                }

                R.id.messageCenterFragment -> {
                    intent =
                        createMessageCenterIntentForPush(this)
                    NavDestination.MESSAGE_CENTER.screenContext
                }

                R.id.moreFragment -> {
                    intent =
                        createMoreIntent(this, "MORE_FRAGMENT")
                    NavDestination.MORE_FRAGMENT.screenContext
                }

                R.id.newMapFragment -> {
                    intent = createMapIntent(this)
                    NavDestination.MAP.screenContext
                }

                R.id.profileFragment -> {
                    // Only this branch changes whether the toolbar title is displayed.
                    supportActionBar?.setDisplayShowTitleEnabled(false)
                    intent =
                        createProfileIntent(this)
                    NavDestination.PROFILE.screenContext
                }

                else -> ScreenContext.DEFAULT
            }

            // Any screen that is not a tab's top fragment reports ScreenContext.DEFAULT.
            setScreenContext(true, context)
        }

    }

    private fun updateIterableUser() {
        // Notification state is read fresh from NotificationManagerCompat on each call, so it
        // reflects the system setting at that moment.
        GeocacheIterableUtil.setIterableUserProperties(
            NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled(),
            viewModel.user,
            viewModel.remoteConfigSharedPrefs
        )
    }

    private fun renderBadges(badgeState: MainActivityVM.CombinedNavItemState) {
        logDebug("MainActivity", "Rendering badges with state: $badgeState")

        val bottomNav = binding.bottomNav
        // A null tint list makes the bar draw each icon drawable in its own colours instead of one
        // tint.
        bottomNav.itemIconTintList = null
        // The profile icon shows one badge at a time: new souvenirs win over friend requests, and
        // the plain icon is used when neither is set.
        bottomNav.menu.findItem(R.id.profile_nav_graph).setIcon(
            when {
                badgeState.hasNewSouvenirs -> R.drawable.bottom_nav_profile_notification_selector
                //Friend requests badge only shows when the profile notification badge isn't showing
                badgeState.hasFriendRequests -> R.drawable.bottom_nav_profile_friends_notification_selector
                else -> R.drawable.bottom_nav_profile
            }
        )
        bottomNav.menu.findItem(R.id.message_center_nav_graph).setIcon(
            when {
                // Any unread count above zero, for example 1, switches to the badged messages
                // icon.
                badgeState.unreadMessageCount > 0 -> R.drawable.bottom_nav_messages_notification_selector
                else -> R.drawable.bottom_nav_messages
            }
        )
        bottomNav.menu.findItem(R.id.list_nav_graph).setIcon(
            when {
                // Any list count above zero switches to the badged lists icon.
                badgeState.listCount > 0 -> R.drawable.bottom_nav_lists_notification_selector
                else -> R.drawable.bottom_nav_lists
            }
        )
    }

    private fun showIntroFlow(
        context: Context,
        showWelcome: Boolean,
        showWarning: Boolean,
        showLocationPrimer: Boolean,
        showOnboardingMap: Boolean
    ) {
        // Pages are added in a fixed order (welcome, warning, location primer), and each is
        // skipped when its flag is false; with all three false the list is empty.
        val pages = arrayListOf<EducationPage>()
        if (showWelcome) {
            pages.add(
                EducationPage(
                    R.string.intro_welcome_title,
                    R.drawable.world,
                    R.string.intro_welcome_body,
                    R.string.intro_welcome_cta,
                    "UserPrefs.HAS_SEEN_WELCOME"
                )
            )

            // The Welcome screen view is logged only when the welcome page is part of the flow.
            AnalyticsLogger.logScreenView(context, "Welcome", context)
        }
        if (showWarning) {
            pages.add(
                EducationPage(
                    R.string.intro_dangerous_title,
                    R.drawable.safe,
                    R.string.intro_dangerous_body,
                    R.string.intro_dangerous_cta,
                    "UserPrefs.HAS_SEEN_WARNING"
                )
            )
        }
        if (showLocationPrimer) {
            pages.add(
                EducationPage(
                    R.string.intro_location_primer_title,
                    R.drawable.location,
                    R.string.intro_location_primer_body,
                    R.string.intro_location_primer_cta,
                    null
                )
            )
        }

        // After the education pages, the user goes to the onboarding map or to this activity's
        // current intent, which keeps its extras.
        val intent = if (showOnboardingMap) {
            OnboardingMapActivity.createIntent(context)
        } else {
            getIntent()
        }

        PagingEducationActivity.launch(
            context,
            null,
            intent,
            pages,
            false,
            false,
            false
        )
    }

    private fun handleDeepLink() {
        // A Failure result means the nav host has no controller yet, which happens when a deep
        // link arrives before the bottom bar was set up.
        val lookup = findNavControllerOrError(R.id.main_activity_nav_host_frag)

        if (lookup is NetworkResult.Failure) {
            // The nav controller doesn't exist yet, so the bottom nav and initial destination are set up first.
            setUpBottomNavBar(resolveInitialDestination(intent), null)
        }

        // Consuming clears the pending link so it is handled once; null means nothing is pending
        // and only the badge refresh below runs.
        val deepLinkIntent = DeepLinkState.consumePendingIntent()
        val originalUrl = deepLinkIntent?.getStringExtra("url")

        // A "url" extra is turned into a VIEW intent with that url as its data, so it can be
        // routed the same way as a link from outside.
        if (originalUrl != null) {
            deepLinkIntent.data = Uri.parse(originalUrl)
            deepLinkIntent.action = Intent.ACTION_VIEW
            val deepLinkData = deepLinkIntent.data
            val deepLinkAction = deepLinkIntent.action
            logDebug("MainActivity", "FCM deep link was detected -- data: $deepLinkData -- action: $deepLinkAction")
        }

        deepLinkIntent?.let {
            // When the bottom bar cannot route the intent to one of the tab graphs, it is sent on
            // to DeepLinkActivity with its data and extras.
            if (!binding.bottomNav.handleIntentNavigation(
                    mainNavIds,
                    supportFragmentManager,
                    R.id.main_activity_nav_host_frag,
                    it
                )
            ) {
                it.setClass(this, DeepLinkActivity::class.java)
                startActivity(it)
            }
        }

        // Badge state is refetched after every deep link, using whether new souvenirs exist.
        viewModel.fetchNavItemState(souvenirSharedPrefs.hasNew)
    }

    /**
     * Resolves the initial destination from the saved state, then the intent extras,
     * falling back to the map.
     */
    private fun resolveInitialDestination(intent: Intent, savedInstanceState: Bundle? = null): NavDestination {
        // For example, a saved "PROFILE" wins over an intent tag "LISTS", and with neither present
        // "MAP" is used; an unknown name makes valueOf throw.
        val initialTabTag =
            savedInstanceState?.getString("MainActivity.INITIAL_FRAGMENT_TAG")
                ?: intent.extras?.getString("MainActivity.INITIAL_FRAGMENT_TAG")
                ?: "MAP"

        return NavDestination.valueOf(initialTabTag)
    }

    private fun isNewUser(): Boolean {
        val accountCreation: Boolean =
            intent.hasExtra("MainActivity.ACCOUNT_CREATION")
        logDebug("MainActivity", "User is new: $accountCreation")

        return viewModel.shouldShowTouOnMapLoad() || !accountCreation
    }

    /**
     * Handles which view is displayed for the given [launchState].
     */
    private fun handleViewState(
        launchState: MainActivityNavDestination,
        initialDestination: NavDestination
    ) {
        // Every branch except the two that set up navigation calls finish, so MainActivity does
        // not stay under the screen it launched.
        logDebug("MainActivity", "Navigating with state: $launchState")

        when (launchState) {
            is MainActivityNavDestination.WelcomeScreenDestination -> {
                WelcomeActivity.launch(this, false)
                finish()
            }

            is MainActivityNavDestination.IntroEducationDestination -> {
                // Each intro page is shown only if it has not been seen, or location permission is
                // missing, and the onboarding map follows only when shouldSeeSuggestionFlow is
                // set.
                showIntroFlow(
                    this,
                    !userSharedPrefs.hasSeenWelcome,
                    !userSharedPrefs.hasSeenWarning,
                    !hasLocationPermissions(),
                    launchState.shouldSeeSuggestionFlow
                )
                finish()
            }

            is MainActivityNavDestination.OnboardingMapDestination -> {
                startActivity(OnboardingMapActivity.createIntent(this))
                finish()
            }

            is MainActivityNavDestination.HasDeepLinkDestination -> {
                // The tab is selected first, and handleDeepLink then sets up the bar if no
                // controller exists before routing the pending link.
                initialDestination.let { destination ->
                    binding.bottomNav.selectedItemId = destination.menuItemId
                }

                //Navigate to deeplink if needed
                handleDeepLink()
            }

            is MainActivityNavDestination.DefaultDestination -> {
                // On first entry no controller exists, so the bar is fully set up with the
                // activity's intent; on later calls from onNewIntent only the selected tab
                // changes.
                val navigationLookup = findNavControllerOrError(R.id.main_activity_nav_host_frag)
                if (navigationLookup is NetworkResult.Failure) {
                    setUpBottomNavBar(initialDestination, intent)
                } else {
                    binding.bottomNav.selectedItemId = initialDestination.menuItemId
                }

                // Badge state is fetched after either path so the icons are correct for the tab
                // shown.
                viewModel.fetchNavItemState(souvenirSharedPrefs.hasNew)
            }
        }
    }

    /**
     * Sets up the bottom navigation with its nav graphs and selects [destination].
     */
    private fun setUpBottomNavBar(
        destination: NavDestination,
        intent: Intent?
    ) {
        // MAP's graph is passed alongside the full tab list, and onControllerChange is handed in
        // to wire each controller's listener.
        binding.bottomNav.setupBottomNavigation(
            NavDestination.MAP.navGraph, mainNavIds,
            supportFragmentManager,
            R.id.main_activity_nav_host_frag, intent,
            ::onControllerChange
        )

        // The tab is selected after setup so the bar shows the requested destination rather than
        // the first graph.
        binding.bottomNav.selectedItemId = destination.menuItemId
    }

    //endregion

    /**
     * Waits until the overflow menu has closed, then a further 50ms, before calling [onClosed].
     */
    suspend fun waitForMenuClose(onClosed: () -> Unit) {
        // Polls every 10ms without blocking the thread; for example, a menu closing at 25ms ends
        // the loop at about 30ms, and onClosed runs at about 80ms.
        while (!menuClosed) {
            delay(10)
        }

        delay(50)
        onClosed()
    }

    //region Bottom Nav Contract
    override fun setBottomNavVisible(visible: Boolean) {
        // GONE, not INVISIBLE, so the bar also gives up its layout space while hidden.
        binding.bottomNav.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getSelectedTabId(): Int? {
        // Returns selectedItemId as is, which is never null here despite the nullable return type.
        return binding.bottomNav.selectedItemId
    }
    //endregion

    //region Companion Object / Intent Factory

    companion object {

        /**
         * Opens on the message center tab and sets the flag that skips the initial suggestion
         * flow.
         */
        fun createMessageCenterIntent(context: Context) =
            Intent(context, MainActivity::class.java).apply {
                putExtra("MainActivity.INITIAL_FRAGMENT_TAG", "MESSAGE_CENTER")
                putExtra("MainActivity.SKIP_INITIAL_SUGGESTION_FLOW", true)
            }.getWithCanonicalUrl()

        /**
         * No tab tag is set, so the activity opens on MAP, and onCreate queues TOUWorker because
         * ACCOUNT_CREATION is present.
         */
        fun createAccountCreationIntent(context: Context, screenSource: String) =
            Intent(context, MainActivity::class.java).apply {
                putExtra("MainActivity.ACCOUNT_CREATION", true)
                putExtra("MainActivity.SCREEN_SOURCE", screenSource)
            }.getWithCanonicalUrl()

        fun createListsIntent(context: Context) =
            Intent(context, MainActivity::class.java).apply {
                putExtra("MainActivity.INITIAL_FRAGMENT_TAG", "LISTS")
            }.getWithCanonicalUrl()

        /**
         * JvmOverloads gives Java callers three overloads; the reset flag is always written, even
         * as false, and SHOULD_CLEAR_STACK only when clearStack is true.
         */
        @JvmStatic @JvmOverloads
        fun createIntent(context: Context, clearStack: Boolean = false, resetSwiveler: Boolean = false) =
            Intent(context, MainActivity::class.java).apply {
                putExtra("MainActivity.EXTRA_RESET_SWIVELER", resetSwiveler)
                if (clearStack) {
                    putExtra("MainActivity.SHOULD_CLEAR_STACK", true)
                }
            }.getWithCanonicalUrl()

        /**
         * Like createIntent, but it also picks the MAP tab and skips the initial suggestion flow.
         */
        fun createMapIntent(
            context: Context,
            clearStack: Boolean = false,
            resetSwiveler: Boolean = false
        ) =
            Intent(context, MainActivity::class.java).apply {
                putExtra("MainActivity.INITIAL_FRAGMENT_TAG", "MAP")
                putExtra("MainActivity.EXTRA_RESET_SWIVELER", resetSwiveler)
                putExtra("MainActivity.SKIP_INITIAL_SUGGESTION_FLOW", true)
                if (clearStack) {
                    putExtra("MainActivity.SHOULD_CLEAR_STACK", true)
                }
            }.getWithCanonicalUrl()

        /**
         * onCreate reads the log type id back with a default of -1 when absent and shows the map
         * pin tutorial for it.
         */
        fun createLogPinTutorialIntent(
            context: Context,
            logType: LogType
        ): Intent =
            Intent(context, MainActivity::class.java).apply {
                putExtra("MainActivity.LOG_TYPE_MAP_PIN_TUTORIAL", logType.id)
                putExtra("MainActivity.SKIP_INITIAL_SUGGESTION_FLOW", true)
            }.getWithCanonicalUrl()

        /**
         * Builds the lists-tab intent and wraps it in an activity PendingIntent with
         * FLAG_IMMUTABLE added to the caller's flags.
         */
        fun createListsPendingIntent(
            context: Context,
            requestCode: Int,
            flags: Int
        ): PendingIntent =
            Intent(context, MainActivity::class.java).apply {
                putExtra("MainActivity.INITIAL_FRAGMENT_TAG", "LISTS")
                putExtra("MainActivity.SKIP_INITIAL_SUGGESTION_FLOW", true)
            }.let {
                PendingIntent.getActivity(
                    context,
                    requestCode,
                    it,
                    flags + PendingIntent.FLAG_IMMUTABLE
                )
            }

        /**
         * Builds the same extras as createMessageCenterIntent; onControllerChange uses it as the
         * activity's intent for the message center tab.
         */
        fun createMessageCenterIntentForPush(context: Context) =
            Intent(context, MainActivity::class.java).apply {
                putExtra("MainActivity.INITIAL_FRAGMENT_TAG", "MESSAGE_CENTER")
                putExtra("MainActivity.SKIP_INITIAL_SUGGESTION_FLOW", true)
            }.getWithCanonicalUrl()

        /**
         * moreFragmentName is stored as the tab tag, so it must be a NavDestination name such as
         * "MORE_FRAGMENT", or valueOf throws when it is read.
         */
        fun createMoreIntent(context: Context, moreFragmentName: String) =
            Intent(context, MainActivity::class.java).apply {
                putExtra("MainActivity.INITIAL_FRAGMENT_TAG", moreFragmentName)
                putExtra("MainActivity.SKIP_INITIAL_SUGGESTION_FLOW", true)
            }.getWithCanonicalUrl()

        /**
         * Opens on the profile tab; onControllerChange also uses it as the activity's intent on
         * profileFragment.
         */
        fun createProfileIntent(context: Context) =
            Intent(context, MainActivity::class.java).apply {
                putExtra("MainActivity.INITIAL_FRAGMENT_TAG", "PROFILE")
                putExtra("MainActivity.SKIP_INITIAL_SUGGESTION_FLOW", true)
            }.getWithCanonicalUrl()
    }

    /**
     * Each entry ties a nav graph, the graph's top fragment, a ScreenContext and the bottom menu
     * item id; entry names are the INITIAL_FRAGMENT_TAG values in intents and saved state, so
     * renaming one breaks any intent or bundle that still holds the old string.
     */
    enum class NavDestination(
        val navGraph: Int,
        val fragmentId: Int,
        val screenContext: ScreenContext,
        val menuItemId: Int
    ) {
        MAP(
            R.navigation.map_nav_graph,
            R.id.newMapFragment,
            ScreenContext.MAP,
            R.id.map_nav_graph
        ),
        PROFILE(
            R.navigation.profile_nav_graph,
            R.id.profileFragment,
            ScreenContext.PROFILE,
            R.id.profile_nav_graph
        ),
        MESSAGE_CENTER(
            R.navigation.message_center_nav_graph,
            R.id.messageCenterFragment,
            ScreenContext.MESSAGES,
            R.id.message_center_nav_graph
        ),
        LISTS(
            R.navigation.list_nav_graph,
            R.id.listHubFragment,
            ScreenContext.LISTS,
            R.id.list_nav_graph
        ),
        /**
         * Left out of mainNavIds and filtered out of the bottom bar visibility check, so its
         * fragment always hides the bar.
         */
        PREMIUM_UPSELL(
            R.navigation.premium_upsell_nav_graph,
            R.id.premiumUpsellFrag,
            ScreenContext.PMO_UPSELL,
            R.id.premium_upsell_nav_graph
        ),
        MORE_FRAGMENT(
            R.navigation.more_nav_graph,
            R.id.moreFragment,
            ScreenContext.MORE,
            R.id.more_nav_graph
        ),
    }

    //endregion
}
