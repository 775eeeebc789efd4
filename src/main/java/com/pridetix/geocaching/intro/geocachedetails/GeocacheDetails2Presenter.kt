/*
 * Drives the geocache details screen for one reference code by merging a locally stored lite
 * record with a fetched full record and publishing the result as a GeocacheDetailsState.
 * refreshCacheData builds two observables that each start from an empty value and joins them with
 * combineLatest. combineStates turns each pair into a CombinedState, and onCombinedState applies
 * access rules before writing to stateSubject. While the view is started, stateSubject drives both
 * the view and the menu state held in menuStateSubject. User actions arrive through onEvent, and
 * most handlers act only when the latest state is a DataState, reading the geocache from it.
 */
package com.pridetix.geocaching.intro.geocachedetails

import analyticsevents.AnalyticsValues
import analyticsevents.GeocacheAnalytics
import com.welviro.api.geocache.GeocacheService
import com.welviro.commons.geocache.GeocacheType
import com.welviro.commons.log.GeocacheLogType
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.activities.EditWaypointActivity
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaign
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.getGeocacheTreasures
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.drafts.repos.DraftWithGeocache
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.CompassSource
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.GeocacheDetailsEvent
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.LocationPromptTriggerSource
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.NavigationSource
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.location.ProximityMonitor
import com.pridetix.geocaching.intro.model.CacheDetailsFetcher
import com.pridetix.geocaching.intro.model.CacheDetailsFetcherResult
import com.pridetix.geocaching.intro.model.Navigator
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.sharedprefs.DebugSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.FtueSuggestionFlowState
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.getCampaignOverrideId
import com.pridetix.geocaching.intro.sharedprefs.getUnlockedCaches
import com.pridetix.geocaching.intro.sharedprefs.isCampaignOverrideEnabled
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.GeocacheAccess
import com.pridetix.geocaching.intro.util.LocationUtil
import com.pridetix.geocaching.intro.util.NetworkMonitor
import com.pridetix.geocaching.intro.util.RxInterop
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.isOwnerOf
import com.pridetix.geocaching.intro.util.isValid
import com.pridetix.geocaching.intro.util.ownerReference
import com.pridetix.geocaching.intro.util.toLegacyGeocache
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import converters.GeocacheCodeConverter
import dbaccess.DatabaseProvider
import geocachehelpers.GeocacheDataAccess
import geocachehelpers.isPublishable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.withContext
import logtypefilters.CommonLogTypeFilter
import logtypefilters.FoundOrAttendedFilter
import logtypefilters.GeocacheStateFilter
import logtypefilters.LogMenuFilter
import logtypefilters.LogTypesDialogFilter
import logtypefilters.OwnerTypeFilter
import logtypefilters.UserPointsFilter
import metrics.GeocacheMetrics
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription
import selection.GeocacheSelection
import storage.DbHelper
import storage.OnboardingFlags
import subscribers.BaseSubscriber
import kotlin.coroutines.CoroutineContext

/**
 * Presenter for the cache identified by referenceCode. fromCompass decides whether the compass
 * action can open at all. The implemented interfaces get their database and preferences access
 * from the database and prefContext overrides below.
 */
class GeocacheDetails2Presenter(
    private val referenceCode: String,
    private val source: String,
    private val fromCompass: Boolean,
    private val navigator: Navigator,
    private val locationMonitor: LocationMonitor,
    private val proximityMonitor: ProximityMonitor,
    private val networkMonitor: NetworkMonitor,
    private val geocacheFetcher: CacheDetailsFetcher,
    private val geocacheService: GeocacheService,
    private val dbHelper: DbHelper,
    private val user: User,
    private val onboardingFlags: OnboardingFlags,
    private val bus: Bus,
) : GeocacheDetailsBasePresenter(),
    DatabaseProvider,
    CoroutineScope,
    DebugSharedPrefs,
    UserSharedPrefs,
    FtueSuggestionFlowState,
    GeocacheDataAccess {

    companion object {
        /**
         * Tag used for every Crashlytics breadcrumb this presenter writes.
         */
        private const val TAG = "CacheDetailsPresenter"
    }

    /**
     * Makes sure the viewed-geocache analytics event is logged once per presenter instance, even
     * when later refreshes or waypoint edits produce more successful fetches.
     */
    private var analyticsSent: Boolean = false
    /**
     * Set in bindView and released in unbindView, so the location stream stays subscribed only
     * between view start and stop.
     */
    private var locationSubscription: Subscription? = null

    // scope for background work, cancelled when the view detaches
    private val scope = MainScope()

    // GeoDatabase
    override val database: GeoDatabase = GeoDatabase.getInstance()

    // Presenter's Application
    override val prefContext: GeoApplication = GeoApplication.getInstance()

    /**
     * Computed once at construction by comparing referenceCode with the current selection, so a
     * later selection change does not update it. It is used as a yes/no analytics value and as the
     * ownership flag given to the proximity target.
     */
    private val ownCache = GeocacheSelection.currentReferenceCode() == referenceCode

    /**
     * Created on first use and shared by every handler that turns a cache code into the id passed
     * to analytics and showMap.
     */
    private val converter by lazy { GeocacheCodeConverter() }

    /**
     * Has no initial value, so its value stays null until refreshCacheData emits the first
     * LoadingState. Handlers that check "is DataState" therefore do nothing before data arrives,
     * and navigate falls back to NONE through its safe call.
     */
    private val stateSubject = BehaviorSubject.create<GeocacheDetailsState>()

    /**
     * Starts at None so a new subscriber always receives a menu state. It is fed only from the
     * stateSubject subscription in onViewStarted.
     */
    private val menuStateSubject = BehaviorSubject.create<GeocacheDetailsMenuState>(
        GeocacheDetailsMenuState.None
    )

    /**
     * Holds the combined load pipeline. It is cleared at the start of every refresh and on detach,
     * so at most one pipeline writes to stateSubject at a time.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Delegates to scope, so launch in onLogOfTypeEvent runs on the main dispatcher.
     * cancelChildren on detach stops those jobs but leaves the scope usable after a later attach.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // region EventDispatch

    override fun onViewAttached(view: GeocacheDetailsView) {
        super.onViewAttached(view)
        // Registration comes before the first load so waypoint edits posted to the bus reach
        // onWaypointEditEvent. It is undone by unregister in onViewDetached.
        bus.register(this)
        // The first load uses fetch rather than refresh; only an explicit RefreshCacheData event
        // asks for a hard refresh.
        refreshCacheData(false)
        // Marks the cache as recently viewed once per attach, separately from the load pipeline.
        addRecentlyViewed(referenceCode)
    }

    override fun onViewDetached(view: GeocacheDetailsView) {
        super.onViewDetached(view)
        bus.unregister(this)
        // Cancels any draft lookup still running, so its result never reaches a detached view.
        coroutineContext.cancelChildren()
        // clear unsubscribes the load pipeline but, unlike unsubscribe, keeps the
        // CompositeSubscription usable for the next refreshCacheData.
        subscriptions.clear()
    }

    override fun onViewStarted(view: GeocacheDetailsView) {
        super.onViewStarted(view)
        // Because stateSubject is a BehaviorSubject, a restarted view gets the latest state at
        // once. Each state also decides what the menu shows.
        stateSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { state ->
                    view.onStateChanged(state)
                    // DataState enables the menu with the user's premium flag. Loading and empty
                    // states hide it with None. PmoState leaves whatever menu state was last
                    // pushed.
                    when (state) {
                        is GeocacheDetailsState.DataState -> {
                            getSubject().onNext(
                                GeocacheDetailsMenuState.Loaded(user.isPremium)
                            )
                        }
                        is GeocacheDetailsState.LoadingState -> {
                            getSubject().onNext(
                                GeocacheDetailsMenuState.None
                            )
                        }
                        is GeocacheDetailsState.EmptyState -> {
                            getSubject().onNext(
                                GeocacheDetailsMenuState.None
                            )
                        }
                        GeocacheDetailsState.PmoState -> {
                            // do nothing
                        }
                    }
                }
            ).also {
                addViewSubscription(it)
            }
        // distinctUntilChanged drops menu states equal to the previous one, so showMenu is not
        // called again when several DataStates in a row map to the same value.
        menuStateSubject.distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { state ->
                    view.showMenu(state, true)
                }
            ).also { addViewSubscription(it) }

        // Binds location before the proximity listener is subscribed; unbindView in onViewStopped
        // reverses this.
        bindView(view)
        // Feeds every location update, on the main thread, into the proximity monitor's listener,
        // which compares it with the target set in updateGeocacheState.
        locationMonitor.observable().observeOn(AndroidSchedulers.mainThread())
            .subscribe(proximityMonitor.listener("Cache Details", false))
            .also { addViewSubscription(it) }
    }

    override fun onViewStopped(view: GeocacheDetailsView) {
        super.onViewStopped(view)
        // Releases what bindView acquired. The view subscriptions added in onViewStarted are left
        // to the base presenter.
        unbindView(view)
    }

    override fun onEvent(event: GeocacheDetailsEvent) {
        // Every event is written as a breadcrumb before dispatch, so crash reports show the user's
        // last actions on this screen.
        CrashlyticsLogger.log("GeocacheDetails", "onEvent() : $event")
        // Maps each view event to one handler. Events that carry data (camera flags, log metadata,
        // compass or navigation source, campaign) pass it on unchanged.
        when (event) {
            is GeocacheDetailsEvent.RefreshCacheData ->
                refreshCacheData(hardRefresh = true)
            is GeocacheDetailsEvent.ShowGeoTour ->
                showGeoTour()
            is GeocacheDetailsEvent.MoveCamera ->
                moveCamera(event.center, event.addCenterMarker, event.animate)
            is GeocacheDetailsEvent.ShowDeviceCalendar ->
                showDeviceCalendar()
            is GeocacheDetailsEvent.ShowCompleteness ->
                showCompleteness()
            is GeocacheDetailsEvent.ShowShare ->
                onSharePressed()
            is GeocacheDetailsEvent.ShowLogTypes ->
                showLogTypes()
            is GeocacheDetailsEvent.ShowLogOfType ->
                onLogOfTypeEvent(event.metadata)
            is GeocacheDetailsEvent.ShowWaypoints ->
                showWaypoints()
            is GeocacheDetailsEvent.ShowWatch ->
                showWatchAction()
            is GeocacheDetailsEvent.ShowCompass ->
                onCompassClick(event.source)
            is GeocacheDetailsEvent.ShowMap ->
                onMapClick()
            is GeocacheDetailsEvent.ShowAttributes ->
                showAttributes()
            is GeocacheDetailsEvent.ShowCode ->
                showCacheCodeAction()
            is GeocacheDetailsEvent.ShowCodeDialog ->
                showCodeDialog()
            is GeocacheDetailsEvent.ShowNavigate ->
                navigateToGeocache(event.source, event.deepLinkCoords)
            is GeocacheDetailsEvent.ShowImages ->
                showImages()
            is GeocacheDetailsEvent.ShowDetails ->
                showDetails()
            is GeocacheDetailsEvent.ShowName ->
                onNameClick()
            is GeocacheDetailsEvent.ShowLogsForCode ->
                showLogsForCode()
            is GeocacheDetailsEvent.ShowTrackables ->
                showTrackables()
            is GeocacheDetailsEvent.ShowDigitalTreasure ->
                showDigitalTreasure(event.campaign)
            is GeocacheDetailsEvent.ShowLogs ->
                showLogs()
            is GeocacheDetailsEvent.ShowMoreOptions ->
                showMoreOptions()
            is GeocacheDetailsEvent.ShowEncodedHints ->
                showEncodedHints()
            is GeocacheDetailsEvent.ShowGeocacheInfo ->
                showGeocacheInfo()
            is GeocacheDetailsEvent.ShowOwner ->
                onOwnerClick()
            is GeocacheDetailsEvent.ShowFavorite ->
                onFavorite()
            is GeocacheDetailsEvent.ShowLogMenu ->
                showLogMenu()
            is GeocacheDetailsEvent.ShowCacheType ->
                showCacheTypeInfo()
            is GeocacheDetailsEvent.ShowLocation ->
                showLocationOnMap()
        }
    }

    @Subscribe
    fun onWaypointEditEvent(event: EditWaypointActivity.WaypointEditEvent) {
        // A waypoint edited elsewhere changes the cache data, so this reloads through the soft
        // fetch path and keeps the LOADING rather than the REFRESH indicator.
        refreshCacheData(hardRefresh = false)
    }

    // endregion

    // region Click Events

    private fun updateCacheType(type: CacheType) {
        // Records that the prompt for this type was shown before asking the view to show it, so
        // later shouldShowTypePrompt checks see the flag.
        onboardingFlags.setTypePromptShown(type)
        presenterView?.updateCacheType(type)
    }

    /**
     * Builds the log menu from the same getLogTypes inputs as showLogTypes, but applies only the
     * common and menu filters. Analytics are sent only when data is loaded.
     */
    private fun showLogMenu() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // Converts the legacy cache type id into the GeocacheType that GeocacheLogType
            // expects.
            val cacheType = GeocacheType.fromId(geocache.cacheType.geocacheTypeId)
            presenterView?.showLogMenu(
                GeocacheLogType.filter(
                    GeocacheLogType.getLogTypes(
                        cacheType, false, false, user.isOwnerOf(geocache.ownerReference()),
                        geocache.isPublished, geocache.available, geocache.isLocked,
                        geocache.archived
                    ),
                    CommonLogTypeFilter(),
                    LogMenuFilter()
                ),
                cacheType,
                geocache,
            )

            GeocacheAnalytics.logLogMenuOpened(
                prefContext,
                converter.toId(geocache.code),
                geocache.code
            )
            GeocacheMetrics.trackLogMenu(prefContext)
        }
    }

    private fun navigateToGeocache(
        source: NavigationSource,
        deepLinkCoords: LatLng
    ) {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // Wraps the loaded geocache in a stub. navigate decides from the source and the
            // current state whether to prompt, show loading or navigate.
            navigate(source, GeocacheStub(geocache), deepLinkCoords)
        }
    }

    private fun onSharePressed() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // The share action and its analytics run only once a DataState exists; earlier taps
            // are ignored.
            presenterView?.share(geocache)

            GeocacheAnalytics.logShareTapped(
                prefContext,
                converter.toId(geocache.code),
                geocache.code
            )
            GeocacheMetrics.trackShare(prefContext)
        }
    }

    private fun showCodeDialog() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            presenterView?.showCodeDialog(geocache.code)
        }
    }

    private fun showTrackables() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            presenterView?.showTrackables(geocache.code, geocache.trackableCount)
        }
    }

    private fun addRecentlyViewed(code: String) {
        // Fire-and-forget request: success is ignored and a failure is only logged, so it never
        // changes the screen state.
        geocacheService.recentlyViewed(code)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { CrashlyticsLogger.log(TAG, "recentlyViewed failed: $it") })
            .also { addSubscription(it) }
    }

    /**
     * Rebuilds the whole load pipeline. It first publishes a loading state, then joins the local
     * lite record with the network result, and every combined emission is mapped into
     * stateSubject.
     */
    private fun refreshCacheData(hardRefresh: Boolean) {
        CrashlyticsLogger.log(
            TAG,
            "onRefreshCacheData() - Hard refresh: $hardRefresh"
        )
        // Published before any data work so the view switches to loading at once: REFRESH for a
        // user-requested refresh, LOADING for attach and waypoint edits.
        stateSubject.onNext(
            GeocacheDetailsState.LoadingState(
                if (hardRefresh) {
                    LoadingState.REFRESH
                } else {
                    LoadingState.LOADING
                }
            )
        )
        // Drops the previous pipeline so an older fetch cannot overwrite the state produced by
        // this one.
        subscriptions.clear()

        // Reads the lite record once and emits Data when found, Empty otherwise. A read error also
        // becomes Empty. startWith lets combineLatest emit before the read finishes.
        // distinctUntilChanged collapses the startWith Empty and a not-found Empty into a single
        // emission, because EmptyDataState is a singleton object.
        val liteGeocacheDataObservable: Observable<GeocacheDataState> = RxInterop.fromPublisher(
            rxObservable<GeocacheDataState> {
                val liteGeocache = database.liteGeocacheDao().get(referenceCode)

                if (liteGeocache == null) {
                    CrashlyticsLogger.log(TAG, "LiteGeocacheData not found in db. Sending Empty state.")
                    // A missing lite record is not an error: the full fetch can still supply the
                    // data through combineStates.
                    send(GeocacheDataState.EmptyDataState)
                } else {
                    CrashlyticsLogger.log(
                        TAG,
                        "Found LiteGeocacheData in db. Converting to LegacyGeocache and sending."
                    )
                    send(GeocacheDataState.DataState(liteGeocache.toLegacyGeocache()))
                }
            }
        ).toObservable()
            .onErrorReturn { GeocacheDataState.EmptyDataState }
            .startWith(GeocacheDataState.EmptyDataState)
            .distinctUntilChanged()

        // hardRefresh chooses refresh over fetch. Every fetcher result becomes one
        // GeocacheDataState, and startWith Empty makes this side emit at once so the combined
        // stream can produce a loading state.
        val fetchGeocacheObservable: Observable<GeocacheDataState> = (
            if (hardRefresh) {
                geocacheFetcher.refresh(referenceCode)
            } else {
                geocacheFetcher.fetch(referenceCode, 1)
            }
            ).toObservable()
            .map { result ->
                when (result) {
                    is CacheDetailsFetcherResult.Pmo -> {
                        GeocacheDataState.PmoDataState
                    }
                    is CacheDetailsFetcherResult.Error -> {
                        // A failed fetch is classed by connectivity at the moment of mapping. The
                        // same failure shows as Offline when the device is offline and as Error
                        // otherwise.
                        if (!networkMonitor.isOnline()) {
                            GeocacheDataState.OfflineDataState
                        } else {
                            GeocacheDataState.ErrorDataState
                        }
                    }
                    is CacheDetailsFetcherResult.Success -> {
                        // A successful but invalid geocache tells the view it is empty on the main
                        // thread and is treated as an error. With a lite record present, the
                        // screen therefore stays on partial data with ERROR.
                        if (!result.geocache.isValid()) {
                            Completable.fromAction { presenterView?.showGeocacheEmpty() }
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe()
                            GeocacheDataState.ErrorDataState
                        } else {
                            CrashlyticsLogger.log(
                                TAG,
                                "CacheDetailsFetcherResult - Success. " +
                                    "Sending geocache: ${result.geocache.containerType}"
                            )
                            // Guarded by analyticsSent, so a second success after a hard refresh
                            // does not log another view.
                            if (!analyticsSent) {
                                GeocacheAnalytics.logGeocacheViewed(
                                    this.prefContext,
                                    CacheType.fromId(result.geocache.cacheType.geocacheTypeId)
                                        .analyticsName(),
                                    AnalyticsValues.yesNo(result.geocache.isPremium),
                                    AnalyticsValues.yesNo(ownCache),
                                    result.geocache.code,
                                    converter.toId(result.geocache.code)
                                )
                                analyticsSent = true
                            }
                            GeocacheDataState.DataState(result.geocache)
                        }
                    }
                }
            }
            .onErrorReturn {
                // A stream error is turned into the same Offline or Error classification as an
                // error result, and the fetch side then completes with that value.
                if (!networkMonitor.isOnline()) {
                    GeocacheDataState.OfflineDataState
                } else {
                    GeocacheDataState.ErrorDataState
                }
            }
            .startWith(GeocacheDataState.EmptyDataState)
            .distinctUntilChanged()

        // combineLatest emits on every change of either side. Trace: both start Empty, giving
        // (Empty, Empty), an empty LOADING state. The lite record is then found, giving (Data,
        // Empty), partial data still LOADING. The fetch then succeeds, giving (Data, Data), full
        // data with NONE.
        val combinedStateSubscription =
            Observable.combineLatest(
                liteGeocacheDataObservable,
                fetchGeocacheObservable
            ) { liteGeocacheData, fullGeocacheData ->
                CombinedDataState(liteGeocacheData, fullGeocacheData)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<CombinedDataState>() {
                    // Runs on the main thread because of observeOn above.
                    override fun handleNext(combinedDataState: CombinedDataState) {
                        CrashlyticsLogger.log(
                            TAG,
                            "combinedStateSubscription() - onNext with data state: $combinedDataState"
                        )
                        // Blocks this callback until the treasure lookup finishes on the IO
                        // dispatcher, so the campaigns are ready for combineStates. The lookup is
                        // repeated for every combined emission.
                        val digitalTreasureCampaigns = runBlocking(Dispatchers.IO) {
                            // A debug campaign override id is passed only while the override is
                            // enabled in preferences; otherwise null is passed.
                            this@GeocacheDetails2Presenter.getGeocacheTreasures(
                                referenceCode,
                                if (isCampaignOverrideEnabled()) getCampaignOverrideId() else null
                            )
                        }

                        // Resolves the pair into a CombinedState and lets onCombinedState apply
                        // the access rules before anything reaches stateSubject.
                        onCombinedState(
                            combineStates(
                                combinedDataState.liteData,
                                combinedDataState.fullData,
                                digitalTreasureCampaigns
                            )
                        )
                    }
                })

        // Kept so the next refreshCacheData or onViewDetached can cancel this pipeline.
        subscriptions.add(
            combinedStateSubscription
        )
    }

    private fun showGeocacheInfo() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            presenterView?.showGeocacheInfo(geocache)
        }
    }

    /**
     * Applies more filters than the log menu: the cache's state, ownership with publishability,
     * whether the cache is already found or attended, and the user's points. The boolean argument
     * is true only for a non-owner on an Earth or Virtual cache.
     */
    private fun showLogTypes() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            val cacheType = GeocacheType.fromId(geocache.cacheType.geocacheTypeId)
            presenterView?.showLogTypes(
                GeocacheLogType.filter(
                    GeocacheLogType.getLogTypes(
                        cacheType, false, false, user.isOwnerOf(geocache.ownerReference()),
                        geocache.isPublished, geocache.available, geocache.isLocked,
                        geocache.archived
                    ),
                    CommonLogTypeFilter(),
                    LogTypesDialogFilter(),
                    GeocacheStateFilter(geocache),
                    OwnerTypeFilter(user.isOwnerOf(geocache.ownerReference()), geocache.type.isPublishable),
                    FoundOrAttendedFilter(
                        geocache.foundDate != null, geocache.willAttendDate != null
                    ),
                    UserPointsFilter(user.points)
                ),
                cacheType,
                !user.isOwnerOf(geocache.ownerReference()) &&
                    (geocache.type == CacheType.EARTH_CACHE || geocache.type == CacheType.VIRTUAL),
                geocache
            )
        }
    }

    /**
     * Looks up an existing draft for this cache code and log type on the IO dispatcher. The view
     * opens that draft if one is found, otherwise it starts a new log of the chosen type. The
     * geocache is captured when the event arrives, so a refresh during the lookup does not change
     * which cache is used.
     */
    private fun onLogOfTypeEvent(metadata: GeocacheLogTypeMetadata) {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            val type = metadata.type
            launch {
                withContext(Dispatchers.IO) {
                    database.draftsDao().find(
                        geocache.code,
                        LogType.fromId(type.id)
                    )
                }.also {
                    // A null result means no draft exists for this code and type.
                    if (it == null) {
                        presenterView?.showLogForType(geocache, type)
                    } else {
                        presenterView?.showDraft(DraftWithGeocache(it, geocache))
                    }
                }
            }
        }
    }

    private fun showWaypoints() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            presenterView?.showWaypoints(geocache)
        }
    }

    private fun showLogs() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            // Passes only the code, so the log list loads independently of the cached geocache
            // object.
            presenterView?.showLogs(state.geocache.code)
        }
    }

    private fun showLogsForCode() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // Same state guard as showLogs, but routed to the view's code-based logs entry point.
            presenterView?.showLogsForCode(geocache.code)
        }
    }

    private fun showDetails() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            presenterView?.showDetails(geocache)
        }
    }

    private fun showWatchAction() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // The watch action and its analytics are both skipped until a DataState exists.
            presenterView?.showWatch(geocache)

            GeocacheAnalytics.logWatchTapped(
                prefContext,
                converter.toId(geocache.code),
                geocache.code
            )
            GeocacheMetrics.trackWatch(prefContext)
        }
    }

    private fun showLocationOnMap() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // NOTE: showing the LOCATION of the cache, so if there's a corrected coordinate available use that, else use posted coordinates
            val locationToShow = geocache.correctedLatLng ?: geocache.latLng
            presenterView?.showLocationOnMap(locationToShow)
        }
    }

    private fun showCacheCodeAction() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            presenterView?.showCacheCodeAction(geocache.code)
        }
    }

    private fun showCacheTypeInfo() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // Passes the legacy CacheType, not the GeocacheType that the log builders use.
            presenterView?.showCacheTypeInfo(geocache.type)
        }
    }

    private fun onNameClick() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // Passes both the name and the code, so the view can show them together.
            presenterView?.showName(geocache.name, geocache.code)
        }
    }

    private fun showDeviceCalendar() {
        presenterView?.showDeviceCalendar()
    }

    private fun showMoreOptions() {
        presenterView?.showMoreOptions()
    }

    private fun showAttributes() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            presenterView?.showAttributes(state.geocache)
        }
    }

    private fun showDigitalTreasure(campaign: DigitalTreasureCampaign) {
        // Needs no loaded state because the campaign id comes with the event.
        presenterView?.showDigitalTreasure(campaign.campaignId)
    }

    /**
     * Exposes the menu subject. The stateSubject subscription in onViewStarted pushes into it
     * through this accessor.
     */
    fun getSubject() = menuStateSubject

    /**
     * Checks run in this order. If fromCompass is false, the compass is reported disabled whatever
     * the location settings. Otherwise enabled location and permission open the compass only once
     * data is loaded. In every other case the location prompt opens with the COMPASS trigger.
     */
    private fun onCompassClick(source: CompassSource) {
        val isLocationEnabled = locationMonitor.isLocationEnabled()
        if (!fromCompass) {
            presenterView?.showCompassDisabled()
        } else if (isLocationEnabled && LocationUtil.hasLocationPermission()) {
            val state = stateSubject.value
            if (state is GeocacheDetailsState.DataState) {
                val geocache = state.geocache
                presenterView?.showCompass(geocache)
            }
        } else {
            presenterView?.showLocationPrompt(LocationPromptTriggerSource.COMPASS)
        }
    }

    /**
     * Needs an owner with a public guid. Without one nothing happens, and no analytics are sent.
     */
    private fun onOwnerClick() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val gcOwner = state.geocache.owner
            // Opening the profile and sending analytics both sit inside this let, so neither
            // happens without the guid.
            gcOwner.publicGuid?.let {
                presenterView?.showOwnerProfile(gcOwner.username, it)
                val geocache = state.geocache
                GeocacheAnalytics.logOwnerProfileViewed(
                    prefContext,
                    converter.toId(geocache.code),
                    geocache.code
                )
                GeocacheMetrics.trackOwnerProfile(prefContext)
            }
        }
    }

    private fun onLoadingStateChanged(loadingState: LoadingState) {
        // Every LoadingState value, including NONE, leads to showLoading. navigate therefore shows
        // loading whenever it is not yet ready to navigate.
        when (loadingState) {
            LoadingState.NONE,
            LoadingState.LOADING,
            LoadingState.REFRESH,
            LoadingState.ERROR,
            LoadingState.OFFLINE -> presenterView?.showLoading()
        }
    }

    private fun onFavorite() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // Uses the constructor's referenceCode, while the analytics below use the loaded
            // geocache's code.
            presenterView?.favorite(referenceCode)

            GeocacheAnalytics.logFavoriteTapped(
                prefContext,
                converter.toId(geocache.code),
                geocache.code
            )
            GeocacheMetrics.trackFavorite(prefContext)
        }
    }

    private fun onMapClick() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // NOTE: showing the LOCATION of the cache, so if there's a corrected coordinate available use that, else use posted coordinates
            val locationToShow = geocache.correctedLatLng ?: geocache.latLng
            // Same corrected-over-posted choice as showLocationOnMap, with the code converted to
            // the id that showMap takes.
            presenterView?.showMap(
                locationToShow.latitude,
                locationToShow.longitude,
                converter.toId(geocache.code)
            )
        }
    }

    /**
     * Called only after the deep-link coordinates are saved. It marks the Mystery type prompt as
     * shown, reloads the cache data through the soft fetch path, and then opens the mystery view
     * for the stub.
     */
    private fun onMysteryDeepLinkLoaded(stub: GeocacheStub) {
        onboardingFlags.setTypePromptShown(CacheType.MYSTERY)
        refreshCacheData(hardRefresh = false)
        presenterView?.showMystery(stub, true, true)
    }

    /**
     * Routes a navigation request by its source. The type prompt, the location prompt and the
     * loading display can each stop the request before navigateTo is called.
     */
    private fun navigate(
        source: NavigationSource,
        stub: GeocacheStub,
        deepLinkCoords: LatLng,
    ) {
        val state = stateSubject.value
        // isDeeplink is true exactly when the current state is a FullState. In that case the full
        // data is loaded and navigation goes ahead; any other state shows loading instead.
        val isDeeplink = state is GeocacheDetailsState.DataState.FullState
        // A null state, before the first emission, counts as NONE.
        val loadingState = state?.loadingState ?: LoadingState.NONE

        val isLocationEnabled = locationMonitor.isLocationEnabled()
        when (source) {
            NavigationSource.NAVIGATE_BUTTON -> {
                // analytics for the distance between the current location and the navigation target
                val currentLocation: LatLng? = locationMonitor.lastLocation()?.let { LocationUtil.toLatLng(it) }
                // Analytics are sent only when both the last known location and the stub's
                // position exist. The distance in meters from SphericalUtil is reduced to a range
                // value.
                if (currentLocation != null && stub.latLng != null) {
                    val application = GeoApplication.getInstance()
                    GeocacheAnalytics.logNavigationStarted(
                        application,
                        AnalyticsValues.distanceRange(
                            SphericalUtil.computeDistanceBetween(
                                currentLocation,
                                stub.latLng
                            )
                        ),
                        if (stub.correctedCoordinate != null) {
                            "Corrected coordinates"
                        } else {
                            "Posted coordinates"
                        },
                        "cache details",
                        AnalyticsValues.yesNo(ownCache)
                    )
                    GeocacheMetrics.trackNavigation(application)
                }

                // no type prompt for mystery caches that already have corrected coordinates
                val showPrompt = (
                    stub.type != CacheType.MYSTERY ||
                        stub.correctedCoordinate == null
                    ) && onboardingFlags.shouldShowTypePrompt(stub.type)

                // Without location or permission the location prompt wins. With both, the type
                // prompt comes first, then the loading display when the data is not full, and only
                // then navigation.
                if (isLocationEnabled && LocationUtil.hasLocationPermission()) {
                    if (showPrompt) {
                        updateCacheType(stub.type)
                    } else if (!isDeeplink) {
                        onLoadingStateChanged(loadingState)
                    } else {
                        presenterView?.navigateTo(stub, isDeeplink)
                    }
                } else {
                    showLocationPrompt()
                }
            }
            // The user has just accepted the location prompt, so location is not checked again;
            // the type prompt and full-data rules still apply.
            NavigationSource.LOCATION_PROMPT_OK -> {
                val showPrompt = (
                    stub.type != CacheType.MYSTERY ||
                        stub.correctedCoordinate == null
                    ) && onboardingFlags.shouldShowTypePrompt(stub.type)

                if (showPrompt) {
                    updateCacheType(stub.type)
                } else if (!isDeeplink) {
                    onLoadingStateChanged(loadingState)
                } else {
                    presenterView?.navigateTo(stub, isDeeplink)
                }
            }
            // The type prompt was already accepted, so only the full-data check is left.
            NavigationSource.GEOCACHE_TYPE_PROMPT_OK -> {
                if (!isDeeplink) {
                    onLoadingStateChanged(loadingState)
                } else {
                    presenterView?.navigateTo(stub, isDeeplink)
                }
            }
            NavigationSource.PARTIAL_DATA_WARNING_OK -> {
                // Navigates even when only partial data is loaded, because the user accepted the
                // partial-data warning.
                presenterView?.navigateTo(stub, isDeeplink)
            }
            NavigationSource.AR_DEEPLINK -> {
                // This branch checks only whether location is enabled, not the permission.
                if (!isLocationEnabled) {
                    showLocationPrompt()
                } else {
                    // Saves the coordinates on an IO thread. onMysteryDeepLinkLoaded runs on the
                    // main thread only after the save completes.
                    Completable.fromAction {
                        dbHelper.saveDeepLinkCoords(stub.code, deepLinkCoords)
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onMysteryDeepLinkLoaded(stub) }
                }
            }
            else -> {
                // Any other source navigates directly, with no prompt or loading checks.
                presenterView?.navigateTo(stub, isDeeplink)
            }
        }
    }

    private fun showLocationPrompt() {
        presenterView?.showLocationPrompt(LocationPromptTriggerSource.NAVIGATE)
    }

    private fun showImages() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // Chooses between the empty-images message and the image list. Analytics below are
            // sent in both cases, and even when no view is attached.
            presenterView?.let { presenterView ->
                if (geocache.images.isEmpty()) {
                    presenterView.showNoImages()
                } else {
                    presenterView.showImages(
                        "",
                        geocache.images
                    )
                }
            }

            GeocacheAnalytics.logImagesViewed(
                prefContext,
                converter.toId(geocache.code),
                geocache.code
            )
            GeocacheMetrics.trackImages(prefContext)
        }
    }

    private fun showCompleteness() {
        presenterView?.showCompleteness()
    }

    private fun showGeoTour() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geoTourInfo = state.geocache.geoTourInfo
            // Passes the tour's code and name together with fixed screen and section labels.
            presenterView?.showGeoTour(
                geoTourInfo.getReferenceCode(),
                geoTourInfo.getName(),
                "Geocache Details",
                "AboutGeocache"
            )
        }
    }

    private fun showEncodedHints() {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            // A null hint is passed as an empty string, so the view always gets text.
            val hints = geocache.encodedHints ?: ""
            presenterView?.showEncodedHints(hints)
        }
    }

    /**
     * Updates the global selection with the posted coordinates. When center is true the camera
     * targets the corrected coordinate if one exists, at zoom 14; a null position means the camera
     * is not repositioned. Without loaded data the view still gets the animate flag with a null
     * position.
     */
    private fun moveCamera(center: Boolean, addCenterMarker: Boolean, animate: Boolean) {
        val state = stateSubject.value
        if (state is GeocacheDetailsState.DataState) {
            val geocache = state.geocache
            GeocacheSelection.update(
                GeocacheSelection.Change.Selected(
                    geocache.code,
                    geocache.latLng,
                    geocache.name,
                ),
            )
            presenterView?.moveCamera(
                if (center) {
                    val latLngToCenter = geocache.correctedLatLng ?: geocache.latLng
                    CameraPosition.fromLatLngZoom(
                        latLngToCenter,
                        14f
                    )
                } else {
                    null
                },
                animate
            )
        } else {
            presenterView?.moveCamera(null, animate)
        }
    }

    /**
     * Maps a lite/full pair to one CombinedState. A Pmo fetch result wins whatever the lite side
     * holds. Full data gives FULL with NONE whatever the lite side holds. Lite data with an empty,
     * failed or offline fetch gives PARTIAL with LOADING, ERROR or OFFLINE. With no lite data and
     * no full data the result is empty, carrying the same loading kind.
     */
    private fun combineStates(
        liteGeocache: GeocacheDataState,
        fullGeocache: GeocacheDataState,
        digitalTreasureCampaigns: List<DigitalTreasureCampaign>,
    ): CombinedState {
        CrashlyticsLogger.log(
            TAG,
            "LiteCacheState: $liteGeocache, FullCacheState: $fullGeocache"
        )
        // Start from LiteGeocacheState, calculate accordingly
        return when (liteGeocache) {
            is GeocacheDataState.DataState -> {
                // The lite record exists here, so any fetch outcome other than Pmo still yields a
                // displayable geocache.
                when (fullGeocache) {
                    GeocacheDataState.PmoDataState -> {
                        CombinedState.PmoCombinedState()
                    }
                    GeocacheDataState.EmptyDataState -> {
                        CombinedState.ValidCombinedState(
                            geocache = liteGeocache.geocache,
                            dataCompleteness = DataCompletenessState.PARTIAL,
                            loadingState = LoadingState.LOADING,
                            campaignsIdAndGeocacheTreasures = digitalTreasureCampaigns
                        )
                    }
                    GeocacheDataState.ErrorDataState -> {
                        CombinedState.ValidCombinedState(
                            geocache = liteGeocache.geocache,
                            dataCompleteness = DataCompletenessState.PARTIAL,
                            loadingState = LoadingState.ERROR,
                            campaignsIdAndGeocacheTreasures = digitalTreasureCampaigns
                        )
                    }
                    GeocacheDataState.OfflineDataState -> {
                        CombinedState.ValidCombinedState(
                            geocache = liteGeocache.geocache,
                            dataCompleteness = DataCompletenessState.PARTIAL,
                            loadingState = LoadingState.OFFLINE,
                            campaignsIdAndGeocacheTreasures = digitalTreasureCampaigns
                        )
                    }
                    is GeocacheDataState.DataState -> {
                        CombinedState.ValidCombinedState(
                            geocache = fullGeocache.geocache,
                            dataCompleteness = DataCompletenessState.FULL,
                            loadingState = LoadingState.NONE,
                            campaignsIdAndGeocacheTreasures = digitalTreasureCampaigns
                        )
                    }
                }
            }
            else -> {
                // No lite data, so only a successful fetch can produce a geocache.
                when (fullGeocache) {
                    GeocacheDataState.PmoDataState -> {
                        CombinedState.PmoCombinedState()
                    }
                    GeocacheDataState.EmptyDataState -> {
                        CombinedState.EmptyCombinedState(loadingState = LoadingState.LOADING)
                    }
                    GeocacheDataState.ErrorDataState -> {
                        CombinedState.EmptyCombinedState(loadingState = LoadingState.ERROR)
                    }
                    GeocacheDataState.OfflineDataState -> {
                        CombinedState.EmptyCombinedState(loadingState = LoadingState.OFFLINE)
                    }
                    is GeocacheDataState.DataState -> {
                        CombinedState.ValidCombinedState(
                            geocache = fullGeocache.geocache,
                            dataCompleteness = DataCompletenessState.FULL,
                            loadingState = LoadingState.NONE,
                            campaignsIdAndGeocacheTreasures = digitalTreasureCampaigns
                        )
                    }
                }
            }
        }
    }

    /**
     * Empty results become a loading state and Pmo results become the none state. A valid result
     * is checked against GeocacheAccess first, and a restricted cache is handled like Pmo.
     */
    private fun onCombinedState(combinedState: CombinedState) {
        when (combinedState) {
            is CombinedState.EmptyCombinedState -> {
                updateState(combinedState)
            }
            is CombinedState.PmoCombinedState -> {
                updateStateNone()
            }
            is CombinedState.ValidCombinedState -> {
                // Uses the user and the caches unlocked in preferences. A restricted cache never
                // reaches updateGeocacheState.
                if (GeocacheAccess.isRestricted(
                        user,
                        getUnlockedCaches(),
                        combinedState.geocache
                    )
                ) {
                    CrashlyticsLogger.log(
                        TAG,
                        "Determining if in ValidCombinedState.\nUser: $user\nunlockedSettings: ${getUnlockedCaches()}\ncombinedState: ${combinedState.geocache}"
                    )
                    updateStateNone()
                } else {
                    updateGeocacheState(combinedState)
                }
            }
        }
    }

    private fun updateState(emptyState: CombinedState.EmptyCombinedState) {
        // An empty combined result is shown as a LoadingState carrying its loading kind. For
        // example, offline with no lite record becomes LoadingState(OFFLINE).
        stateSubject.onNext(GeocacheDetailsState.LoadingState(emptyState.loadingState))
    }

    private fun updateStateNone() {
        // Premium users get PmoState, which leaves the menu unchanged; other users get EmptyState,
        // which hides it.
        if (user.isPremium) {
            stateSubject.onNext(GeocacheDetailsState.PmoState)
        } else {
            stateSubject.onNext(GeocacheDetailsState.EmptyState)
        }
    }

    /**
     * Points the proximity monitor at the posted coordinates and derives the view flags, then
     * publishes a PartialState or a FullState depending on completeness.
     */
    private fun updateGeocacheState(combinedState: CombinedState.ValidCombinedState) {
        CrashlyticsLogger.log(
            TAG,
            "Updating geocache details state with state: $combinedState"
        )
        val geocache = combinedState.geocache
        val campaigns = combinedState.campaignsIdAndGeocacheTreasures
        val detailsNavigator = GeocacheDetailsNavigator()
        proximityMonitor.updateTarget(
            geocache.latLng,
            ownCache,
            GeocacheStub(geocache)
        )
        // The tour entry shows only when a tour reference code is present and not empty.
        val showGeoTour = !geocache.geoTourInfo?.getReferenceCode().isNullOrEmpty()
        // Navigate and compass depend on publishability in opposite ways. Compass additionally
        // needs compassTargetIndex to return something other than -1.
        val showNavigate = !geocache.type.isPublishable
        val showCompass = geocache.type.isPublishable &&
            Util.compassTargetIndex(geocache) != -1
        val showEncodedHints = !geocache.encodedHints.isNullOrEmpty()
        val isOwner = user.isOwnerOf(geocache.ownerReference())

        CrashlyticsLogger.log(TAG, "Updating geocache details state with data completeness: ${combinedState.dataCompleteness}")

        when (combinedState.dataCompleteness) {
            // Partial data keeps the loading kind so the view can show that the fetch is pending
            // or has failed. Hints and campaigns are passed only in the full state.
            DataCompletenessState.PARTIAL -> stateSubject.onNext(
                GeocacheDetailsState.DataState.PartialState(
                    loadingState = combinedState.loadingState,
                    hasSeenPartialDataWarning = false,
                    geocache = geocache,
                    navigator = detailsNavigator,
                    moveCameraEvents = locationMonitor.observable(),
                    showCodeDialog = false,
                    showGeoTour = showGeoTour,
                    showNavigate = showNavigate,
                    showCompass = showCompass,
                    isOwner = isOwner,
                    isPmo = user.isPremium,
                )
            )
            DataCompletenessState.FULL -> stateSubject.onNext(
                GeocacheDetailsState.DataState.FullState(
                    forceDescription = false,
                    showEncodedHints = showEncodedHints,
                    digitalTreasureCampaigns = campaigns,
                    geocache = geocache,
                    navigator = detailsNavigator,
                    moveCameraEvents = locationMonitor.observable(),
                    showCodeDialog = false,
                    showGeoTour = showGeoTour,
                    showNavigate = showNavigate,
                    showCompass = showCompass,
                    isOwner = isOwner,
                    isPmo = user.isPremium,
                )
            )
        }
    }

    private fun bindView(view: GeocacheDetailsView) {
        // The view gets the location monitor and navigator for its own use while started.
        view.bindLocation(locationMonitor, navigator)
        // The empty BaseSubscriber only keeps the location stream subscribed while the view is
        // started; it does nothing with the updates.
        locationSubscription = locationMonitor.observable().subscribe(BaseSubscriber())
    }

    private fun unbindView(view: GeocacheDetailsView) {
        view.unbindLocation(locationMonitor)
        // Setting the field to null after unsubscribing means a second unbindView does nothing.
        locationSubscription?.unsubscribe()
        locationSubscription = null
    }

    // endregion

    sealed class GeocacheDataState {
        /**
         * Does not override equals, so two DataState values for the same cache are different.
         * distinctUntilChanged therefore passes every new DataState through.
         */
        class DataState(
            val geocache: LegacyGeocache,
        ) : GeocacheDataState() {
            override fun toString(): String = "GeocacheDataState - Data ( gc: ${geocache.code} )"
        }

        /**
         * Singleton objects compare equal to themselves, so repeated Empty, Error, Offline or Pmo
         * values are collapsed by distinctUntilChanged.
         */
        object EmptyDataState : GeocacheDataState() {
            override fun toString(): String = "GeocacheDataState - Empty"
        }

        object ErrorDataState : GeocacheDataState() {
            override fun toString(): String = "GeocacheDataState - Error"
        }

        object OfflineDataState : GeocacheDataState() {
            override fun toString(): String = "GeocacheDataState - Offline"
        }

        object PmoDataState : GeocacheDataState() {
            override fun toString(): String = "GeocacheDataState - PmoGeocacheData"
        }
    }

    /**
     * One lite/full pair as emitted by combineLatest. Equality compares both parts, and hashCode
     * combines them with the usual 31 multiplier so it stays consistent with equals.
     */
    class CombinedDataState(
        val liteData: GeocacheDataState,
        val fullData: GeocacheDataState,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CombinedDataState) return false

            if (liteData != other.liteData) return false
            if (fullData != other.fullData) return false

            return true
        }

        override fun hashCode(): Int {
            var result = liteData.hashCode()
            result = 31 * result + fullData.hashCode()
            return result
        }

        override fun toString(): String =
            "DataState(liteData=$liteData, fullData=$fullData)"
    }

    /**
     * The base keeps its loading state private. ValidCombinedState and EmptyCombinedState expose
     * their own public copy, and the Pmo state is always NONE.
     */
    sealed class CombinedState(private val loadingState: LoadingState) {
        /**
         * Holds the geocache to show, whether it came from the lite or the full side, and the
         * campaigns looked up for that emission.
         */
        class ValidCombinedState(
            val geocache: LegacyGeocache,
            val dataCompleteness: DataCompletenessState,
            val loadingState: LoadingState,
            val campaignsIdAndGeocacheTreasures: List<DigitalTreasureCampaign>
        ) : CombinedState(loadingState) {
            override fun toString(): String =
                """
                ValidCombinedState: {
                    geocache: ${geocache.code},
                    dataCompleteness: $dataCompleteness,
                    loadingState: $loadingState,
                    campaignId & treasures size: ${campaignsIdAndGeocacheTreasures.size}
                }
            """.trimIndent()
        }
        class PmoCombinedState : CombinedState(LoadingState.NONE) {
            override fun toString(): String = "PmoCombinedState with loading state: NONE"
        }
        class EmptyCombinedState(val loadingState: LoadingState) : CombinedState(loadingState) {
            override fun toString(): String = "EmptyCombinedState with loading state: $loadingState"
        }
    }

    /**
     * PARTIAL means only the lite record is available; FULL means the fetched geocache is being
     * shown.
     */
    enum class DataCompletenessState {
        PARTIAL, FULL
    }
}
