/*
 * Shows one geocache as a scrolling list of section items, and carries out the screen, dialog and
 * analytics requests that the presenter sends back through the view interface. onCreate builds the
 * injected presenter from the launch intent's code, source and compass availability, and every
 * user action is sent to it as a GeocacheDetailsEvent. renderState turns each presenter state into
 * a new item list, which submitItems diffs into the list the adapter shares. Hint modals pass from
 * setModal to modalFlow, then through a STARTED-scoped collector into modalState, which a Compose
 * view draws. Results of started activities return by request code and either reload data, pass a
 * result up, or set flags that onResume turns into navigation or compass events.
 */
package com.pridetix.geocaching.intro.geocachedetails

import app.analytics.logEntryTypeLabel
import app.analytics.yesNo
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.welviro.commons.geocache.GeocacheType
import com.welviro.commons.log.GeocacheLogType
import com.google.android.gms.maps.model.CameraPosition
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.AddGeocacheToListActivity
import com.pridetix.geocaching.intro.activities.CompassActivity
import com.pridetix.geocaching.intro.activities.GeocacheAttributesActivity
import com.pridetix.geocaching.intro.activities.GeocacheDTSActivity
import com.pridetix.geocaching.intro.activities.GeocacheNoteActivity
import com.pridetix.geocaching.intro.activities.GeocacheWaypointsActivity
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity2
import com.pridetix.geocaching.intro.activities.LocationPromptActivity
import com.pridetix.geocaching.intro.activities.MessageMode
import com.pridetix.geocaching.intro.activities.MessageUserActivity
import com.pridetix.geocaching.intro.activities.PresenterActivity
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocacheactivity.EmptyGalleryActivity
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogsActivity
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.GeocacheDetailsEvent
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.SectionItem
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.model.Navigator
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.navigationmap.NavigationMapActivity
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import app.dialogs.OnboardingDialogFragment
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryActivity
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.ui.componentlibrary.HintUiState
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawHintModal
import com.pridetix.geocaching.intro.util.createMapIntent
import com.pridetix.geocaching.intro.util.openUri
import com.pridetix.geocaching.intro.util.replaceContents
import com.pridetix.geocaching.intro.worker.LorraViaWorker
import app.ui.binding.CacheDetailsActivityBinding
import app.cache.owner.CacheOwnerModel
import app.cache.owner.CacheOwnerComponent
import app.cache.owner.CacheDetailsDiffCallback
import app.cache.owner.CacheDetailsParams
import app.cache.owner.SummaryDelegate
import app.cache.owner.FooterData
import app.cache.owner.FooterDelegate
import app.cache.owner.CacheDetailsData
import app.cache.owner.CacheDetailsSectionAdapter
import app.cache.owner.LoadingDelegate
import app.cache.owner.UpgradePremiumAdapter
import app.cache.owner.MapModel
import app.cache.owner.MapSliverDelegate
import app.cache.owner.LockedPaymentAdapter
import app.cache.owner.RefreshLoadingAdapter
import app.cache.owner.RetryDelegate
import app.cache.owner.GeotourBannerData
import app.cache.owner.GeotourBannerDelegate
import app.dialogs.ConfirmDialogFragment
import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment
import app.state.ItemsStateHolder
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.map.pins.MapPin
import app.map.pins.fromGeocacheStub
import app.prefs.ContextPrefs
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.prefs.deepLinkLatLng
import app.prefs.isFromDeepLink
import app.geocache.description.GeocacheDescriptionDialogFragment
import app.geocode.GeocacheCodeConverter
import app.remoteconfig.RemoteConfigDebugPrefs
import app.ui.applySecondaryColor

class GeocacheDetailsActivity : PresenterActivity<GeocacheDetailsView, GeocacheDetailsPresenterBase>(),
    GeocacheDetailsView {

    companion object {
        /**
         * The two extra keys written here are the keys that onCreate and analyticSource read back,
         * so both sides must change together.
         */
        fun createIntent(
            context: Context,
            code: String,
            source: String,
        ): Intent {
            // The code extra selects the geocache the presenter loads. The source extra later
            // decides how back, the stats tap and the navigation result leave this screen.
            return Intent(context, GeocacheDetailsActivity::class.java).apply {
                putExtra("geocacheRefCode", code)
                putExtra("analyticsSource", source)
            }
        }
    }

    /**
     * An entry of the log type picker: its label, the log type it stands for (if any) and what to do when it is picked.
     */
    class ListItem(
        val label: String,
        val metadata: GeocacheLogTypeMetadata?,
        val onClick: () -> Unit,
    )

    /**
     * Receives each tap, menu choice and dialog answer as an event, and answers by calling the
     * view methods of this class.
     */
    @Inject
    override lateinit var presenter: GeocacheDetailsPresenterBase

    /**
     * Supplies the username, reference code, public guid and member type. These mark the user's
     * own caches, tag the map pin, open profiles and fill analytics fields.
     */
    @Inject
    lateinit var user: UserProfile

    @Inject
    lateinit var userPrefs: UserPrefs

    @Inject
    lateinit var remoteConfigPrefs: RemoteConfigDebugPrefs

    /**
     * Holds the deep-link flag and coordinates. createDataStateItems consumes the flag once, and
     * the map click reads the stored latitude.
     */
    @Inject
    lateinit var deepLinkSharedPrefs: ContextPrefs

    /**
     * navigateToMap writes its camera position here. Its preferBetterEvents setting is one of two
     * conditions for the last flag of the actions section.
     */
    @Inject
    lateinit var userMapPrefs: UserMapPrefs

    @Inject
    lateinit var analyticsRepo: AnalyticsRepo

    @Inject
    lateinit var experimentalSharedPrefs: ExperimentalFeaturePrefs

    /**
     * When a log starts, the current item list decides the yes/no analytics field, which is yes
     * when the geocache code is in it. A null list counts as empty.
     */
    @Inject
    lateinit var forYouPinsFlow: ItemsStateHolder

    /**
     * Assigned in onCreate and removed in onDestroy, so it must be set before onDestroy can run.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Keeps the listener registered with a LocationMonitor so that unbindLocation removes exactly
     * that instance. It is null while unbound.
     */
    private var locationCallback: LocationMonitor.ArrivalListener? = null
    /**
     * Set when the location prompt started for navigation returns OK. The next onResume clears it
     * and then asks the presenter to start navigation.
     */
    private var locationPromptOk = false
    /**
     * Set when the location prompt started for the compass returns OK. The next onResume clears it
     * and sends a compass event, unless the navigation flag was handled first.
     */
    private var compassPromptOk = false

    /**
     * Read once from the launch intent. When the extra is absent the value is null, which matches
     * none of the source strings compared later, so every such check takes its default path.
     */
    private val analyticSource by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("analyticsSource") }

    /**
     * The adapter is built on this same list instance, so the list must change only through
     * submitItems, which keeps the adapter's notifications in step with its contents.
     */
    private val items =
        arrayListOf<SectionItem<Any>>() // The collection of list items to bind to the recycler view.
    /**
     * Created together with the activity, before onCreate. It stays attached to the recycler and
     * receives the lifecycle forwarding calls below.
     */
    private val adapter = MixedContentAdapter(items)

    /**
     * First inflated by setContentView in onCreate. Every later binding access reuses that one
     * inflated hierarchy.
     */
    private val binding by lazy { CacheDetailsActivityBinding.inflate(layoutInflater) }

    /**
     * Starts collapsed, so onCreateOptionsMenu clears the menu until showImageState supplies an
     * expanded state.
     */
    private var viewState: CacheSectionState = CacheSectionState.CollapsedSection

    // Flows used for modal dialogs on this screen: modalFlow is the requested modal, modalState the one drawn.
    private val modalState = MutableStateFlow<HintUiState>(HintUiState.Empty)
    /**
     * A value other than Empty means a modal is requested. The back callback checks this to decide
     * whether back only closes the modal.
     */
    private val modalFlow = MutableStateFlow<HintUiState>(HintUiState.Empty)

    /**
     * Removes any currently displayed modal from the screen.
     */
    private fun clearModal() {
        // Passed to DrawHintModal as its dismiss action. The empty value also makes the collector
        // show the action bar again.
        setModal(HintUiState.Empty)
    }

    /**
     * Used to trigger modal dialogs.
     */
    private fun setModal(modal: HintUiState) {
        // Writes only the requested value. The collector started in onCreate copies it into
        // modalState, and only while the activity is at least STARTED, so a value set while
        // stopped is drawn on the next start.
        modalFlow.value = modal
    }

    /**
     * Replaces all items in target and notifies it of the diff between the current and new items.
     */
    private fun submitItems(target: MixedContentAdapter, list: List<SectionItem<Any>>) {
        // The diff is computed against the old contents before they are replaced. Because items is
        // the adapter's own list, computing it afterwards would compare the new list with itself.
        val diff = DiffUtil.calculateDiff(CacheDetailsDiffCallback(items, list))
        items.replaceContents(list)
        // Dispatched after the contents change, so the adapter sees the new items when it rebinds
        // the changed positions.
        diff.dispatchUpdatesTo(target)
    }

    /**
     * Provides the view items for a state that only carries a loading state.
     */
    private fun createUpdateItems(state: GeocacheDetailsState.EmptyDetailsState): List<SectionItem<Any>> {
        // This local list shadows the items field, so building it leaves the adapter untouched
        // until renderState submits it.
        val items = ArrayList<SectionItem<Any>>()

        // Each loading state adds at most one item. Any other value returns an empty list, which
        // clears the screen when submitted.
        when (state.loadingState) {
            LoadingState.LOADING -> {
                items.add(createLoadingItem())
                CrashLogger.debug("GeocacheDetailsActivity", "updateGeocacheDetails called. Creating Loading Item.")
            }
            LoadingState.REFRESH -> {
                items.add(createRefreshItem())
                CrashLogger.debug("GeocacheDetailsActivity", "updateGeocacheDetails called. Creating Refresh Item.")
            }
            // Offline and error both build a retry item whose tap sends RefreshCacheDataEvent.
            // They differ only in their message string.
            LoadingState.OFFLINE -> items.add(createOfflineItem())
            LoadingState.ERROR -> items.add(createErrorItem())
            else -> {
                // no-op
            }
        }

        return items
    }

    /**
     * Provides the view items for a state that carries geocache data.
     */
    private fun createDataStateItems(state: GeocacheDetailsState.Data): List<SectionItem<Any>> {
        val geocacheStub = GeocacheStub(state.geocache)
        // A missing name is only logged with the geocache code, and the items are built anyway.
        if (state.geocache.name == null) {
            CrashLogger.debug(
                "GeocacheDetailsActivity",
                "Geocache name was null in createDataStateItems() - " + state.geocache.code
            )
        }
        // Order of items in a Full premium state: banner, map, summary, actions, info, footer, for
        // six items. A Full non-premium state has five, and a Partial state has two or three.
        val tempItems = ArrayList<SectionItem<Any>>()

        // For premium states the banner is added first, above the map.
        if (state.isPremium) {
            tempItems.add(createSendMessageItem(true))
        }

        // The map shows the cache's own pin, marked as the user's own when the user owns it.
        val archivedItemInfo = geocacheStub.fromGeocacheStub(user.referenceCode)
        tempItems.add(createMapItem(archivedItemInfo))

        // The summary always follows the map, in every data state.
        tempItems.add(createDetailsItem(geocacheStub, state.isFavorited, state.isOwner))

        // The flag is cleared the first time a data state sees it, so a later render, such as one
        // after a refresh, does not start navigation again.
        if (deepLinkSharedPrefs.isFromDeepLink) {
            deepLinkSharedPrefs.isFromDeepLink = false
            // Only mystery caches start navigation from a deep link, and they pass the stored
            // deep-link coordinates as the target.
            if (geocacheStub.type.id == CacheType.MYSTERY.id) {
                presenter.handleEvent(
                    GeocacheDetailsEvent.StartNavigationToGeocacheEvent(
                        GeocacheDetailsMvp.NavigationSource.AR_DEEPLINK,
                        deepLinkSharedPrefs.deepLinkLatLng
                    )
                )
            }
        }
        // Full adds the actions, info and footer sections. Partial adds at most one status item
        // below the summary, chosen the same way createUpdateItems chooses it.
        when (state) {
            is GeocacheDetailsState.Data.Full -> {
                tempItems.add(
                    createActionsItem(
                        state.geocache,
                        state.hasNotes,
                        state.isArchived,
                        remoteConfigPrefs,
                        analyticsRepo
                    )
                )
                tempItems.add(createInfoItem(state.geocache))
                tempItems.add(createEventItem(state.isArchived))
            }

            is GeocacheDetailsState.Data.Partial -> {
                // The mapping matches createUpdateItems, but without its debug logging. Any other
                // loading state adds nothing, leaving only the map, summary and optional banner.
                when (state.loadingState) {
                    LoadingState.LOADING -> tempItems.add(createLoadingItem())
                    LoadingState.REFRESH -> tempItems.add(createRefreshItem())
                    LoadingState.OFFLINE -> tempItems.add(createOfflineItem())
                    LoadingState.ERROR -> tempItems.add(createErrorItem())
                    else -> {
                        // no-op
                    }
                }
            }
        }

        return tempItems
    }

    /**
     * Always called with true. Tapping the banner sends GoToGeotourEvent.
     */
    private fun createSendMessageItem(enabled: Boolean): GeotourBannerDelegate =
        GeotourBannerDelegate(this, GeotourBannerData(enabled) { presenter.handleEvent(GeocacheDetailsEvent.GoToGeotourEvent) })

    /**
     * Besides the pin, the model carries three click actions: one for the map and two for the map
     * attributions.
     */
    private fun createMapItem(mapState: MapPin): MapSliverDelegate = MapSliverDelegate(
        this,
        MapModel(
            mapState,
            {
                // A stored deep-link latitude of exactly zero counts as no location. For example,
                // 0.0 passes false as the second GoToMapEvent argument, while 12.5 passes true.
                val hasNoLocation = deepLinkSharedPrefs.deepLinkLatLng.latitude.toFloat() == 0f
                presenter.handleEvent(GeocacheDetailsEvent.GoToMapEvent(true, !hasNoLocation, true))
            },
            { presenter.handleEvent(GeocacheDetailsEvent.GoToOsmAttributionEvent) },
            { presenter.handleEvent(GeocacheDetailsEvent.GoToMapTilerAttributionEvent) }
        )
    )

    /**
     * The trailing lambdas are positional, so their order must match the parameter order of
     * CacheDetailsParams. The order is navigate, log, calendar, specs, edit, favorite.
     */
    private fun createDetailsItem(stub: GeocacheStub, isFavorited: Boolean, isOwner: Boolean): SummaryDelegate {
        // Compares usernames here, while isOwner comes from the presenter state, and both values
        // are passed on.
        val isOwnCache = stub.owner.username == user.username
        return SummaryDelegate(
            this,
            CacheDetailsParams(
                stub,
                isFavorited,
                isOwner,
                isOwnCache,
                stub.difficulty,
                stub.terrain,
                stub.size,
                {
                    presenter.handleEvent(
                        GeocacheDetailsEvent.StartNavigationToGeocacheEvent(GeocacheDetailsMvp.NavigationSource.NAVIGATE_BUTTON)
                    )
                },
                { presenter.handleEvent(GeocacheDetailsEvent.LogGeocacheEvent) },
                { presenter.handleEvent(GeocacheDetailsEvent.AddToCalendarEvent) },
                { presenter.handleEvent(GeocacheDetailsEvent.GoToSpecsEvent) },
                { presenter.handleEvent(GeocacheDetailsEvent.EditCacheEvent) },
                { presenter.handleEvent(GeocacheDetailsEvent.UpdateFavoriteEvent) },
                experimentalSharedPrefs
            )
        )
    }

    /**
     * Builds the actions section shown for a fully loaded geocache.
     */
    private fun createActionsItem(
        geocache: LegacyGeocache,
        hasNotes: Boolean,
        isArchived: Boolean,
        remoteConfig: RemoteConfigDebugPrefs,
        repo: AnalyticsRepo,
    ): CacheOwnerComponent = CacheOwnerComponent(
        this,
        CacheOwnerModel(
            geocache,
            hasNotes,
            !isArchived,
            remoteConfig,
            { presenter.handleEvent(GeocacheDetailsEvent.ShowCacheHintEvent) },
            { presenter.handleEvent(GeocacheDetailsEvent.MessageCacheOwnerEvent) },
            { presenter.handleEvent(GeocacheDetailsEvent.ViewCacheOwnerProfileEvent) },
            userMapPrefs.preferBetterEvents && LaunchDarklyFlag.BETTER_EVENTS_MAP.isFlagEnabled()
        ),
        repo
    )

    /**
     * Whether recent log icons show is read from remote config each time the section is built. Its
     * six lambdas forward section taps as events.
     */
    private fun createInfoItem(geocache: LegacyGeocache): CacheDetailsSectionAdapter = CacheDetailsSectionAdapter(
        this,
        CacheDetailsData(
            geocache,
            remoteConfigPrefs.isRecentLogIconsEnabled(),
            { presenter.handleEvent(GeocacheDetailsEvent.GoToDescriptionEvent) },
            { presenter.handleEvent(GeocacheDetailsEvent.GoToActivityLogEvent) },
            { presenter.handleEvent(GeocacheDetailsEvent.GoToAttributesEvent) },
            { presenter.handleEvent(GeocacheDetailsEvent.GoToGalleryEvent) },
            { presenter.handleEvent(GeocacheDetailsEvent.GoToTrackablesEvent) },
            { presenter.handleEvent(GeocacheDetailsEvent.GoToWaypointsEvent) }
        )
    )

    /**
     * Also receives the negated archived flag, plus browser, report-problem and info actions.
     */
    private fun createEventItem(isArchived: Boolean): FooterDelegate = FooterDelegate(
        this,
        FooterData(
            !isArchived,
            { presenter.handleEvent(GeocacheDetailsEvent.OpenInBrowserEvent) },
            { presenter.handleEvent(GeocacheDetailsEvent.ReportProblemEvent) },
            { presenter.handleEvent(GeocacheDetailsEvent.InfoEvent) }
        )
    )

    /**
     * Retrying sends the same refresh event that pull-to-refresh sends.
     */
    private fun createErrorItem(): RetryDelegate =
        RetryDelegate(this, R.string.error_could_not_be_loaded) { presenter.handleEvent(GeocacheDetailsEvent.RefreshCacheDataEvent) }

    private fun createOfflineItem(): RetryDelegate =
        RetryDelegate(this, R.string.offline_general_cachedetails) { presenter.handleEvent(GeocacheDetailsEvent.RefreshCacheDataEvent) }

    private fun createLoadingItem(): LoadingDelegate = LoadingDelegate(this)

    private fun createRefreshItem(): RefreshLoadingAdapter = RefreshLoadingAdapter(this)

    /**
     * Opens the upsell screen with the same source label that showPremiumUpsell uses.
     */
    private fun createLockedCacheItem(): UpgradePremiumAdapter = UpgradePremiumAdapter(this) {
        startActivity(PremiumUpsellActivity.createIntent(this, source = "Search, Cache Details locked"))
    }

    /**
     * A locked cache shows only the upgrade item, so submitting it removes all other sections.
     */
    private fun createModalItems(): List<SectionItem<Any>> = mutableListOf(createLockedCacheItem())

    private fun createPendingItem(): LockedPaymentAdapter = LockedPaymentAdapter(this)

    /**
     * A pending state likewise shows a single item.
     */
    private fun createPremiumItems(): List<SectionItem<Any>> = mutableListOf(createPendingItem())

    /**
     * Map state changes to UI updates.
     */
    override fun renderState(state: GeocacheDetailsState) {
        // This when is used as a value and has no else branch, so a new state type will not
        // compile until it gets a branch here.
        val items = when (state) {
            is GeocacheDetailsState.Data -> {
                createDataStateItems(state)
            }
            is GeocacheDetailsState.EmptyDetailsState -> {
                createUpdateItems(state)
            }
            is GeocacheDetailsState.PmoLockedCacheState -> {
                createModalItems()
            }
            is GeocacheDetailsState.PmoPendingState -> {
                createPremiumItems()
            }
        }
        // Every render rebuilds the whole list, and the diff turns it into minimal adapter
        // updates.
        submitItems(adapter, items)
    }

    /**
     * Updates the options menu state.
     */
    override fun showImageState(viewAction: CacheSectionState, isGeocacheArchived: Boolean) {
        // The options menu is rebuilt at once so the stored state applies right away.
        viewState = viewAction
        invalidateOptionsMenu() // force onCreateOptionsMenu to be called again
    }

    /**
     * Starts forwarding location updates to the given navigator.
     */
    override fun bindLocation(locationMonitor: LocationMonitor, navigator: Navigator) {
        // The listener is kept so unbindLocation can later remove the same instance from the
        // monitor.
        val listener = LocationMonitor.createListener(this, navigator)
        locationMonitor.setArrivalListener(listener)
        locationCallback = listener
    }

    /**
     * Stops forwarding location updates.
     */
    override fun unbindLocation(locationMonitor: LocationMonitor) {
        // Removes only the listener this activity registered, then forgets it, so a second call
        // does nothing.
        locationCallback?.let { locationMonitor.removeArrivalListener(it) }
        locationCallback = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // An OK result for request 8885 reloads the geocache data. Other results fall through
            // to the remaining branches.
            requestCode == 8885 && resultCode == Activity.RESULT_OK -> {
                presenter.handleEvent(GeocacheDetailsEvent.RefreshCacheDataEvent)
            }
            // Request 6176 is used by both the navigation map and the log screen. Any result
            // except canceled is passed up as this activity's result. The screen then closes,
            // unless it was opened from search: an OK from search sets the result and stays open.
            requestCode == 6176 && resultCode != Activity.RESULT_CANCELED -> {
                setResult(resultCode, data)
                if (analyticSource != "GeocacheSearch") finish()
            }
            // Only a flag is set here. The navigation event waits for onResume, when the activity
            // is in front again.
            requestCode == 5811 && resultCode == Activity.RESULT_OK -> {
                locationPromptOk = true
            }
            requestCode == 5812 && resultCode == Activity.RESULT_OK -> {
                compassPromptOk = true
            }
            // Request 8884 comes from openEditHide and reloads data for any result code, including
            // canceled.
            requestCode == 8884 -> {
                presenter.handleEvent(GeocacheDetailsEvent.RefreshCacheDataEvent)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Opens this geocache's waypoints.
     */
    override fun onPinSelected(geocache: LegacyGeocache) {
        // The cache-seen event is logged before the waypoints screen opens.
        analyticsRepo.logCacheSeen(geocache)
        GeocacheWaypointsActivity.start(
            this@GeocacheDetailsActivity,
            geocache.code
        )
    }

    /**
     * Opens the navigation map for the geocache, or goes back to it when it was the caller.
     */
    override fun onStatsTappedFromView(stub: GeocacheStub, arrived: Boolean, isOutdated: Boolean) {
        // The worker is scheduled for outdated data before either of the paths below runs.
        if (isOutdated) LorraViaWorker.schedule(application as GeoApplication)
        // When the navigation map opened this screen, back returns to it instead of starting a
        // second map.
        if (analyticSource == "NavMapActivity") {
            onBackPressed()
            return
        }

        // Started for a result with request 6176, so the map's result goes through
        // onActivityResult.
        startActivityForResult(
            NavigationMapActivity.createIntent(
                this,
                stub.code,
                stub.type.id,
                false,
                arrived
            ),
            6176
        )
    }

    /**
     * Collapsed clears the menu and expanded inflates the details menu. Returning true displays
     * the menu either way.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        when (viewState) {
            is CacheSectionState.CollapsedSection -> menu.clear()
            is CacheSectionState.ExpandedSection -> menuInflater.inflate(R.menu.menu_cache_details, menu)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Copied to a local value so the smart cast to ExpandedSection works on the mutable
        // property.
        val vs = viewState
        if (vs is CacheSectionState.ExpandedSection) {
            // The note item shows only when showHeader is set, and the edit item only when
            // showFooter is set. The safe calls cover menus that lack the item.
            menu.findItem(R.id.menu_item_geocache_note)?.isVisible = vs.showHeader
            menu.findItem(R.id.menu_item_edit_cache)?.isVisible = vs.showFooter
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each item only forwards an event. Unhandled ids, including home, fall through to super,
        // whose result is returned for every item.
        when (item.itemId) {
            R.id.menu_item_add_selected -> presenter.handleEvent(GeocacheDetailsEvent.AddGeocacheToListEvent)
            R.id.menu_item_compass -> presenter.handleEvent(GeocacheDetailsEvent.StartCompassEvent(GeocacheDetailsMvp.CompassSource.COMPASS_BUTTON))
            R.id.menu_item_directions -> presenter.handleEvent(GeocacheDetailsEvent.DrivingDirectionsEvent)
            R.id.menu_item_edit_cache -> presenter.handleEvent(GeocacheDetailsEvent.EditCacheEvent)
            R.id.menu_item_geocache_note -> presenter.handleEvent(GeocacheDetailsEvent.AddPersonalNoteEvent)
            R.id.menu_item_share -> presenter.handleEvent(GeocacheDetailsEvent.ShareGeocacheEvent)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows a picker offering the log types for reporting a problem.
     */
    override fun openLogsForType(types: Set<GeocacheLogType>, geocacheType: GeocacheType, geocache: LegacyGeocache) {
        // Unlike openLogPicker, this picker never adds the send-message entry.
        showLogTypePicker(types, R.string.report_a_problem, geocacheType, false, geocache)
    }

    /**
     * Shows a picker offering the log types for logging the geocache.
     */
    override fun openLogPicker(
        types: Set<GeocacheLogType>,
        geocacheType: GeocacheType,
        showSendMessage: Boolean,
        geocache: LegacyGeocache,
    ) {
        showLogTypePicker(types, R.string.what_kind_of_log, geocacheType, showSendMessage, geocache)
    }

    private fun showLogTypePicker(
        set: Set<GeocacheLogType>,
        titleRes: Int,
        geoType: GeocacheType?,
        showMessage: Boolean,
        geocache: LegacyGeocache,
    ) {
        // DEBUG is dropped, then each type is mapped with the geocache type, sorted by rank and
        // labelled. For example, {FOUND_IT, DEBUG} on an earthcache yields one entry backed by
        // EARTH_FOUND_IT.
        val items = set.filter { it != GeocacheLogType.DEBUG }
            .map { toLogTypeMetadata(geoType, it) }
            .sortedBy { it.rank }
            .map { metadata ->
                ListItem(getString(metadata.logNameRes), metadata) {
                    presenter.handleEvent(GeocacheDetailsEvent.CreateLogOfTypeEvent(metadata))
                }
            }
            .toMutableList()
        // The send-message entry goes at index 0, before all log entries. It has no metadata, and
        // its click sends SendAnswersEvent.
        if (showMessage) {
            items.add(0, ListItem(getString(R.string.log_send_message), null) {
                presenter.handleEvent(GeocacheDetailsEvent.SendAnswersEvent)
            })
        }

        // The dialog returns a position in the label list, which was built from items in the same
        // order, so items[position] is the tapped entry.
        val callback = SingleChoiceListItemDialogFragment.SingleChoiceSelectionListener { _, position, _ ->
            val listItem = items[position]
            // Analytics is logged only when a geocache type was given, and then the geocache code
            // must be non-null.
            if (geoType != null) {
                val code = geocache.code
                analyticsRepo.logCacheLogStart(
                    geocache.getCacheType().analyticsName,
                    code!!,
                    listItem.logEntryTypeLabel(this),
                    "Geocache Details Activity",
                    (code in forYouPinsFlow.items.value.orEmpty()).yesNo(),
                    user.memberTypeId
                )
            }
            // The entry's action runs after the analytics call.
            listItem.onClick()
        }
        // The labels are passed in item order, so the positions the dialog returns index straight
        // into items.
        showDialog(SingleChoiceListItemDialogFragment.newInstanceFromList(callback, getString(titleRes), items.map { it.label }, 0, 0, false))
    }

    /**
     * Only FOUND_IT depends on the geocache type: earthcaches and virtuals get their own found-it
     * metadata. A null type, and every other log type, use the generic mapping.
     */
    private fun toLogTypeMetadata(type: GeocacheType?, it: GeocacheLogType): GeocacheLogTypeMetadata {
        return when (it) {
            GeocacheLogType.FOUND_IT -> {
                when (type) {
                    GeocacheType.EARTHCACHE -> GeocacheLogTypeMetadata.EARTH_FOUND_IT
                    GeocacheType.VIRTUAL -> GeocacheLogTypeMetadata.VIRTUAL_FOUND_IT
                    else -> GeocacheLogTypeMetadata.FOUND_IT
                }
            }
            else -> GeocacheLogTypeMetadata.fromGeocacheLogType(it)
        }
    }

    /**
     * Replays the result of a location prompt once the activity is visible again.
     */
    override fun onResume() {
        super.onResume()
        adapter.stopAll()

        // At most one prompt result is acted on per resume. If both flags are set, navigation wins
        // and the compass flag waits for the next resume.
        if (locationPromptOk) {
            locationPromptOk = false
            presenter.handleEvent(
                GeocacheDetailsEvent.StartNavigationToGeocacheEvent(GeocacheDetailsMvp.NavigationSource.LOCATION_PROMPT_OK)
            )
            return
        }
        if (compassPromptOk) {
            compassPromptOk = false
            presenter.handleEvent(GeocacheDetailsEvent.StartCompassEvent(GeocacheDetailsMvp.CompassSource.LOCATION_PROMPT_OK))
        }
    }

    override fun onPause() {
        super.onPause()
        adapter.pauseAll()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after super so the adapter's state goes into the same bundle the activity saves.
        adapter.saveAllState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The back callback is detached explicitly when the activity is destroyed.
        onBackPressedCallback.remove()
        adapter.startAll()
    }

    /**
     * Kills the keep screen on flag.
     */
    override fun onStop() {
        super.onStop()
        setKeepScreenOn(false)
    }

    /**
     * Opens the log screen for the given log type.
     */
    override fun onLogTypeSelected(geocache: LegacyGeocache, logType: GeocacheLogType) {
        // Builds the metadata from the type id alone, without the geocache-type mapping that
        // toLogTypeMetadata applies. The result returns through request 6176.
        startActivityForResult(
            LogGeocacheActivity.createIntent(
                this,
                GeocacheLogTypeMetadata.fromGeocacheLogType(GeocacheLogType.fromId(logType.typeId)),
                geocache
            ),
            6176
        )
    }

    override fun onLowMemory() {
        super.onLowMemory()
        adapter.resumeAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView, so the layout inflates with this theme.
        setTheme(R.style.Theme_App_NoToolbar_White)
        super.onCreate(savedInstanceState)
        // This first access inflates the binding.
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarMain)

        // Whether the device has a compass is passed to the presenter factory along with the two
        // intent extras.
        val hasCompass = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)
        // After this call every @Inject field is set. Everything below, including the listeners
        // that call the presenter, depends on it.
        AppComponentHolder.getComponent()
            .newGeocacheDetailsComponent(
                GeocacheDetailsInjector.GeocacheDetailsPresenterFactory(
                    intent.getStringExtra("geocacheRefCode"),
                    intent.getStringExtra("analyticsSource"),
                    hasCompass
                )
            )
            .inject(this)

        // Pull-to-refresh hides its spinner at once. Progress then comes only from the state that
        // the refresh event produces.
        binding.swipeContainer.apply {
            setBackgroundResource(R.color.background_app)
            applySecondaryColor()
            setOnRefreshListener {
                isRefreshing = false
                presenter.handleEvent(GeocacheDetailsEvent.RefreshCacheDataEvent)
            }
        }

        // The callback stays enabled for the whole life of the activity, so every back press comes
        // through it.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // An open modal is closed first.
                if (modalFlow.value != HintUiState.Empty) {
                    modalFlow.value = HintUiState.Empty
                    return
                }
                // Sources listed here finish the screen, the deep-link source returns to the main
                // screen, and all others, including null, fall through to the map event.
                when (analyticSource) {
                    "NavMapActivity",
                    "OtherHidesListFrag",
                    "FindsListFrag",
                    "HidesListFrag",
                    "GeotourCachesFragment",
                    "MilestoneFragment",
                    "GeocacheListDetailsActivity.SOURCE",
                    "GeocacheSearch",
                    "SouvenirsListFrag" -> {
                        finish()
                        return
                    }
                    "SearchLandingFragment.NavDeepLink" -> {
                        // Starts the main screen with true as its flag and returns without
                        // finishing this activity.
                        startActivity(MainActivity.createIntent(this@GeocacheDetailsActivity, true))
                        return
                    }
                }
                // Default arguments are used here, unlike the map click, which passes its own
                // three flags.
                presenter.handleEvent(GeocacheDetailsEvent.GoToMapEvent())
            }
        }
        // Registered with this activity as the lifecycle owner.
        onBackPressedDispatcher.addCallback(this@GeocacheDetailsActivity, onBackPressedCallback)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            elevation = 0f
        }

        // Initialize the recycler view
        binding.recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter's backing list is the items field, so later submitItems calls update what
        // this recycler shows.
        binding.recycler.adapter = adapter
        (binding.recycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // The collector runs only while the activity is at least STARTED. It restarts on each
        // start and replays the current modalFlow value.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops an unfinished handling when a newer modal value arrives.
                modalFlow.collectLatest {
                    // A shown modal hides the action bar and an empty value shows it again before it becomes the drawn modal.
                    if (it == HintUiState.Empty) supportActionBar?.show() else supportActionBar?.hide()
                    // The action bar is switched before the modal changes, so the bar is already
                    // hidden when the modal is drawn.
                    modalState.value = it
                }
            }
        }

        // The Compose view draws modalState and calls clearModal when the modal is dismissed.
        binding.composeView.setContent {
            DrawHintModal(modalState, ::clearModal)
        }
    }

    /**
     * Launches the compass for the geocache, preferring its corrected coordinates.
     */
    override fun showDetails(geocache: LegacyGeocache) {
        val dest = geocache.location ?: geocache.latLng
        // The compass also gets the geocache name and code along with the destination.
        startActivity(CompassActivity.createIntent(this, dest, geocache.name, geocache.code))
    }

    /**
     * Opens the main map and finishes this activity.
     *
     * @param cameraPosition The camera position to store for the map, or null to leave it as it is.
     */
    override fun navigateToMap(cameraPosition: CameraPosition?, allowExit: Boolean) {
        // The camera position is stored only when one is given. The third intent argument tells
        // the main screen whether it was stored.
        if (cameraPosition != null) userMapPrefs.cameraPosition = cameraPosition
        startActivity(
            MainActivity.createIntent(
                this,
                allowExit,
                cameraPosition != null
            )
        )
        // This screen finishes right after the main screen is started.
        finish()
    }

    override fun showPhotos(title: String, images: List<Image>, code: String) {
        // The images are copied into an ArrayList before being passed to the gallery.
        ImageGalleryActivity2.start(
            this,
            title,
            ArrayList(images),
            code
        )
    }

    override fun showOwner(geocache: LegacyGeocache) {
        // A missing owner guid is sent as an empty string. The send-answers mode is used, and
        // analytics is logged after the start.
        MessageUserActivity.start(
            this,
            geocache.owner.username,
            geocache.owner.publicGuid ?: "",
            geocache.name,
            geocache.code,
            MessageMode.SEND_ANSWERS
        )
        analyticsRepo.logSendAnswers(geocache.getCacheType().analyticsName)
    }

    override fun shareGeocache(geocache: LegacyGeocache) {
        // Starts the add-to-list screen with the source label "cache details".
        AddGeocacheToListActivity.startFromLegacy(this, geocache, "cache details")
    }

    /**
     * Shows the given modal with the geocache's hint.
     */
    override fun openWaypoint(hintText: String, geocache: LegacyGeocache) {
        // The modal is built from the whole geocache. Routing it through setModal lets the
        // collector hide the action bar and lets back close it.
        setModal(HintUiState.Loaded(geocache))
    }

    /**
     * Starts a message to the geocache owner.
     */
    override fun openLogActivity(geocache: LegacyGeocache) {
        // Same call as showOwner, but in owner-message mode, and it logs a context-open event
        // instead.
        MessageUserActivity.start(
            this,
            geocache.owner.username,
            geocache.owner.publicGuid ?: "",
            geocache.name,
            geocache.code,
            MessageMode.MESSAGE_CACHE_OWNER
        )
        analyticsRepo.logContextOpen(geocache.getCacheType().analyticsName, geocache.code, "cache details")
    }

    /**
     * Opens the geocache's page in a browser.
     */
    override fun openUrl(refCode: String) {
        // The geocache code is put into a URL format string and opened with ACTION_VIEW, with no
        // check that any app can handle it.
        val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.geocache_browser_url_s, refCode)))
        startActivity(openUrlIntent)
    }

    override fun openUserProfile(username: String, userPublicGuid: String) {
        // Opens the given user's profile, passing the signed-in user's guid as the last argument.
        UserProfileNavHost.startActivity(
            this,
            username,
            userPublicGuid,
            user.publicGuid
        )
    }

    override fun openEditHide(geocache: LegacyGeocache) {
        // Request 8884 makes onActivityResult reload the data when this returns, whatever the
        // result.
        UserProfileNavHost.startForResult(
            this,
            8884,
            user.username,
            user.publicGuid,
            user.publicGuid,
            geocache.code,
            subFragment = "edit_hide",
            isEdit = true
        )
    }

    override fun showGeocacheLogs(geocache: LegacyGeocache) {
        // Logs the details event, then opens the trackable inventory with source "cache details"
        // and 0 as the last argument.
        analyticsRepo.logCacheDetails(geocache)
        startActivity(
            TrackableInventoryActivity.createIntent(
                this,
                geocache.code,
                "cache details",
                0
            )
        )
    }

    override fun openGeocacheLogs(geocache: LegacyGeocache) {
        // Passes the cache type along with the code.
        startActivity(GeocacheLogsActivity.createIntent(this, geocache.code, geocache.getCacheType()))
    }

    override fun showMessage(geocacheName: String, geocacheCode: String) {
        // Shows the description dialog for the code.
        showDialog(GeocacheDescriptionDialogFragment.newInstance(geocacheCode))
    }

    override fun openOsmAttribution() {
        // Opens the attribution URL with ACTION_VIEW directly, whereas the other attribution goes
        // through openUri.
        val attribution = getString(R.string.url_osm_attribution)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(attribution)))
    }

    override fun openMapTilerAttribution() {
        openUri(this, Uri.parse(getString(R.string.url_map_tiler_attribution)))
    }

    override fun openEmptyGallery(code: String) {
        EmptyGalleryActivity.start(this, code)
    }

    override fun showDirections(geocache: LegacyGeocache) {
        startActivity(
            GeocacheDTSActivity.buildIntentFromCache(
                this,
                geocache,
                "cache details"
            )
        )
    }

    override fun logCrashDetailsFix() {
        // Logs a dev_note event to Firebase Analytics with platform and event parameters.
        val analytics = FirebaseAnalytics.getInstance(this)
        val builder = ParametersBuilder()
        builder.param("platform", "android")
        builder.param("event", "crash_details_fix")
        analytics.logEvent("dev_note", builder.bundle)
    }

    /**
     * Warns that only partial data is available before navigating.
     */
    override fun showTitle() {
        val ok = getString(R.string.ok)
        // The dialog has no title and uses the partial-data message.
        val partialDataWarningDialog = ConfirmDialogFragment.newInstance(null, getString(R.string.prenav_warning_partial_data))
        partialDataWarningDialog.setYesButton({ _, _ ->
            presenter.handleEvent(
                GeocacheDetailsEvent.StartNavigationToGeocacheEvent(GeocacheDetailsMvp.NavigationSource.PARTIAL_DATA_WARNING_OK)
            )
        }, ok)
        // The dialog cannot be cancelled, so only its OK button closes it, and that button
        // continues navigation with the partial-data source.
        partialDataWarningDialog.isCancelable = false
        showDialog(partialDataWarningDialog)
    }

    /**
     * Warns about geocache types whose final location differs from the posted coordinates.
     */
    override fun showPrenavWarning(cacheType: CacheType) {
        // Only mystery, letterbox and Wherigo types get a warning. For any other type no dialog
        // shows and no navigation event is sent.
        val message = when (cacheType) {
            CacheType.MYSTERY -> getString(R.string.prenav_warning_mystery)
            CacheType.LETTERBOX -> getString(R.string.prenav_warning_letterbox)
            CacheType.WHERE_I_GO -> getString(R.string.prenav_warning_whereigo)
            else -> null
        }
        if (message != null) {
            val ok = getString(R.string.ok)
            val dialog = ConfirmDialogFragment.newInstance(null, message)
            dialog.setYesButton({ _, _ ->
                presenter.handleEvent(
                    GeocacheDetailsEvent.StartNavigationToGeocacheEvent(GeocacheDetailsMvp.NavigationSource.GEOCACHE_TYPE_PROMPT_OK)
                )
            }, ok)
            // The dialog cannot be cancelled, so OK is the only way to continue to navigation.
            dialog.isCancelable = false
            showDialog(dialog)
        }
    }

    override fun showError() {
        // Shows the no-compass title and message.
        showMessageDialog(getString(R.string.device_no_compass), getString(R.string.no_compass_use_map))
    }

    override fun openNote(geocacheCode: String) {
        GeocacheNoteActivity.start(this, geocacheCode)
    }

    override fun showPremiumUpsell() {
        startActivity(PremiumUpsellActivity.createIntent(this, source = "Search, Cache Details locked"))
    }

    override fun setCacheTypeIcon(type: CacheType) {
        // Shows the onboarding dialog for the given cache type under a fixed fragment tag.
        OnboardingDialogFragment.newInstance(type).show(supportFragmentManager, "OnboardingDialog")
    }

    override fun openGeotour(geotourRefCode: String, geotourName: String, source: String, subsource: String) {
        startActivity(GeotourInfoActivity.createIntent(this, geotourRefCode, geotourName, source, subsource))
    }

    override fun shareCode(geocacheCode: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // The shared text is a URL built from the geocache code, offered through a system chooser.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.url_coord_info_s, geocacheCode))
        startActivity(Intent.createChooser(intent, getString(R.string.share_cache)))
    }

    override fun openHideEditLink(geocache: LegacyGeocache) {
        // The code is converted before it goes into the edit link.
        val converted = GeocacheCodeConverter().convert(geocache.code)
        val uri = Uri.parse(getString(R.string.hide_edit_link, converted))
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun showFavoriteDialog(updateFavoriteOption: UpdateFavoriteOption) {
        val messageRes = updateFavoriteOption.message
        // Options are compared by message resource, so any option sharing BASIC_USER's message
        // gets the upgrade dialog.
        if (messageRes == UpdateFavoriteOption.BASIC_USER.message) {
            val upgrade = getString(R.string.upgrade_to_premium)
            val cancel = getString(R.string.cancel)
            val dialog = ConfirmDialogFragment.newInstance(null, getString(messageRes))
            // Upgrade sends GoToPremiumEventMarker, and cancel only dismisses the dialog.
            dialog.setYesButton({ _, _ -> presenter.handleEvent(GeocacheDetailsEvent.GoToPremiumEventMarker) }, upgrade)
            dialog.setNoButton({ _, _ -> dialog.dismiss() }, cancel)
            dialog.isCancelable = false
            showDialog(dialog)
            return
        }
        val ok = getString(R.string.ok)
        val dialog = ConfirmDialogFragment.newInstance(null, getString(messageRes))
        // Every other option gets a single OK button that only dismisses the dialog.
        dialog.setYesButton({ _, _ -> dialog.dismiss() }, ok)
        dialog.isCancelable = false
        showDialog(dialog)
    }

    override fun openDirections(latitude: Double, longitude: Double, gcCode: String) {
        val intent = createMapIntent(latitude, longitude)
        // When no app can handle the map intent, a message shows and nothing is logged.
        if (intent.resolveActivity(packageManager) == null) {
            showMessageDialog(null, getString(R.string.action_not_available))
            return
        }
        analyticsRepo.logMapsOpen(gcCode)
        startActivity(intent)
    }

    override fun showLocationPrompt(source: GeocacheDetailsMvp.LocationPromptTriggerSource) {
        // The request codes match the onActivityResult branches that set locationPromptOk and
        // compassPromptOk.
        val requestCode = when (source) {
            GeocacheDetailsMvp.LocationPromptTriggerSource.NAVIGATE -> 5811
            GeocacheDetailsMvp.LocationPromptTriggerSource.COMPASS -> 5812
        }
        startActivityForResult(LocationPromptActivity.createIntent(this, true, true), requestCode)
    }

    override fun openAttributes(geocacheCode: String) {
        GeocacheAttributesActivity.start(this, geocacheCode)
    }

    /**
     * Offers to add the event to the device calendar. Events without start and end dates become all-day entries on
     * the placed date.
     */
    override fun showGeocacheDetails(geocache: LegacyGeocache) {
        // Start and end are epoch milliseconds, or null when the event has no such date.
        val startDate = geocache.eventStartDateUtc?.time
        val endDate = geocache.eventEndDateUtc?.time
        val intent = Intent(Intent.ACTION_INSERT).apply {
            setDataAndType(CalendarContract.Events.CONTENT_URI, "vnd.android.cursor.item/event")
            putExtra(CalendarContract.Events.TITLE, getString(R.string.event_cal_s, geocache.name))
            putExtra(
                CalendarContract.Events.EVENT_LOCATION,
                String.format(Locale.US, "%.5f, %.5f", geocache.latLng.latitude, geocache.latLng.longitude)
            )
            putExtra(CalendarContract.Events.DESCRIPTION, getString(R.string.url_coord_info_s, geocache.code))
            when {
                // A timed entry needs both dates. If either one is missing, the all-day branch is
                // used.
                startDate != null && endDate != null -> {
                    putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                    putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate)
                    putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate)
                }
                else -> {
                    // Subtracts the device zone's offset at that instant. For example, at UTC+2
                    // the offset is 7,200,000 ms, so the begin time moves two hours earlier.
                    val dateStartDutRaw =
                        geocache.utcPlaceDate.time - Calendar.getInstance().timeZone.getOffset(geocache.utcPlaceDate.time)
                    putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
                    putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dateStartDutRaw)
                    // In the all-day entry, begin and end are the same instant.
                    putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dateStartDutRaw)
                }
            }
        }
        // The calendar insert starts only if some app can handle it. Otherwise the not-available
        // message shows.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            return
        }
        showMessageDialog(null, getString(R.string.action_not_available))
    }
}
