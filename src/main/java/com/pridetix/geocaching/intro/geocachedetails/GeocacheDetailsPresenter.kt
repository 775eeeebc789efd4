/*
 * Drives the geocache details screen by loading one cache from two sources, merging them into a
 * screen state and turning view events into view calls, dialogs and analytics. refreshCacheData
 * reads a lite record from the repo and a result from the fetcher, pairs their latest values with
 * combineLatest, reduces each pair in handleCombinedStates, and handleCombinedState pushes the
 * matching GeocacheDetailsState into stateSubject, which the view renders. Most event handlers
 * read stateSubject.value and do nothing unless it holds GeocacheDetailsState.Data, so those
 * actions are ignored until a geocache has been emitted. attachView starts the load and registers
 * on the bus, while detachView cancels the coroutine scope, clears the load subscription and
 * unregisters.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.welviro.api.geocache.GeocacheService
import com.welviro.commons.geocache.GeocacheType
import com.welviro.commons.log.GeocacheLogType
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.activities.EditWaypointActivity
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.geocache.GeocacheRepo
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.CompassSource
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.GeocacheDetailsEvent
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.LocationPromptTriggerSource
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.NavigationSource
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.location.ProximityMonitor
import com.pridetix.geocaching.intro.model.CacheDetailsFetcher
import com.pridetix.geocaching.intro.model.SelectionState
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.Navigator
import com.pridetix.geocaching.intro.network.api.user.hides.GeocacheUnpublishedState
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.NetworkMonitor
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.isCompleteAndKnown
import com.pridetix.geocaching.intro.util.isLocationEnabled
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.util.toLegacyGeocache
import hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Single
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import app.geocode.GeocacheCodeConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import com.welviro.commons.log.filters.ReviewerTypesFilter as DefaultLogTypeFilter
import app.listing.actions.AttendanceActions as FoundStateLogFilter
import logfilters.GeocacheStateLogFilter
import com.welviro.commons.log.filters.PublicLogTypesFilter as LogOptionsFilter
import com.welviro.commons.log.filters.NeedsArchiveFilter as LogTypesFilter
import app.listing.actions.WriteNoteActions as MembershipLogFilter
import app.listing.actions.FilteredActions as OwnerLogFilter
import rx.android.schedulers.AndroidSchedulers
import app.state.CacheDownloader
import app.state.ItemsStateHolder
import app.prefs.ExperimentalFeaturePrefs
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription
import rx.schedulers.Schedulers
import app.database.GeocacheDatabaseHelper
import app.database.OnboardingFlagsStore
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber as BaseSubscriber
import app.analytics.AnalyticsLogger
import app.analytics.distanceBucketLabel
import app.analytics.yesNo

/**
 * The presenter is itself a CoroutineScope delegated to MainScope(), so cancel() in detachView
 * ends that scope. The favorite calls start their own CoroutineScope(Dispatchers.IO) and are not
 * covered by that cancel.
 */
class GeocacheDetailsPresenter(
    private val referenceCode: String,
    private val isCompass: Boolean,
    private val navigator: Navigator,
    private val locationMonitor: LocationMonitor,
    private val proximityMonitor: ProximityMonitor,
    private val networkMonitor: NetworkMonitor,
    private val geocacheFetcher: CacheDetailsFetcher,
    private val geocacheService: GeocacheService,
    private val dbHelper: GeocacheDatabaseHelper,
    private val user: CurrentUser,
    private val onboardingFlags: OnboardingFlagsStore,
    private val bus: Bus,
    private val experimentalSharedPrefs: ExperimentalFeaturePrefs,
    private val geocacheRepo: GeocacheRepo,
    private val analyticsRepo: AnalyticsRepo,
    private val suggestedCachesFlow: ItemsStateHolder
) : GeocacheDetailsPresenterBase(), CoroutineScope by MainScope() {
    /**
     * Stays false until a fetched geocache with a null unpublishedState has been logged, so the
     * upsell analytics in mapFetcherResult repeat on every fetch of an unpublished cache.
     */
    private var analyticsSent = false
    /**
     * Set in startLocationUpdates and unsubscribed and nulled in stopLocationUpdates, so it only
     * holds a value while a view is attached.
     */
    private var locationSubscription: Subscription? = null
    /**
     * Used only as the context argument for the AnalyticsLogger calls.
     */
    private val application = GeoApplication.getInstance()
    /**
     * Read once at construction from the shared CacheDownloader.refCode, so a later change to that
     * field does not change this flag. It feeds setTarget and the yes/no analytics values.
     */
    private val isSelected = CacheDownloader.refCode == referenceCode

    /**
     * Built on first use; each AnalyticsLogger call passes the cache code together with
     * encoder.convert of that code.
     */
    private val encoder by lazy { GeocacheCodeConverter() }

    /**
     * Has no initial value, so stateSubject.value is null until the first onNext. refreshCacheData
     * emits an EmptyDetailsState at once, and handlers that cast with `as? Data` treat null the
     * same as not loaded.
     */
    private val stateSubject: BehaviorSubject<GeocacheDetailsState> = BehaviorSubject.create()
    /**
     * Starts as CollapsedSection, so the view's showImageState first receives the collapsed
     * section until a Data state maps to an expanded one.
     */
    private val actionSubject: BehaviorSubject<CacheSectionState> =
        BehaviorSubject.create(CacheSectionState.CollapsedSection)
    /**
     * Holds only the combined load subscription. Clearing it on each refresh stops an older load
     * from emitting after the new one has reset the state, and clearing it on detach stops loading
     * altogether.
     */
    private val subscriptions = CompositeSubscription()

    /*
    Combined state of the lite and full geocache data.
    */
    sealed class CombinedState(open val loadingState: LoadingState) {
        // Holds the lite geocache when dataCompleteness is PARTIAL and the fetched geocache when
        // it is FULL. The loading state carries the outcome of the fetch.
        class ValidCombinedState(
            val geocache: LegacyGeocache,
            val dataCompleteness: DataCompletenessState,
            override val loadingState: LoadingState
        ) : CombinedState(loadingState) {
            /**
             * Prints only the cache code rather than the whole geocache, which keeps the debug log
             * in emitValidState short.
             */
            override fun toString(): String = """
                ValidCombinedState: {
                    geocache: ${geocache.code},
                    dataCompleteness: $dataCompleteness,
                    loadingState: $loadingState,
                }
            """.trimIndent()
        }

        // Used while no geocache is available from either source; its loading state is LOADING,
        // ERROR or OFFLINE, taken from the fetch.
        class EmptyCombinedState(override val loadingState: LoadingState) : CombinedState(loadingState) {
            override fun toString(): String = "EmptyCombinedState with loading state: $loadingState"
        }

        // Produced whenever the fetcher reports ClearedState, whatever the lite source holds; the
        // loading state is fixed at NONE.
        class PmoCombinedState : CombinedState(LoadingState.NONE) {
            override fun toString(): String = "PmoCombinedState with loading state: NONE"
        }
    }

    /**
     * Data completeness state:
     * Indicates whether we have enough data to load the page or not in different ways
     */
    enum class DataCompletenessState {
        /**
         * PARTIAL means only the lite record from the repo is shown. FULL means the fetcher
         * delivered a geocache that passed isCompleteAndKnown.
         */
        PARTIAL, FULL
    }

    /**
     * One pair of latest values from the lite and full streams, built inside combineLatest and
     * logged on each emission.
     */
    data class DataState(val liteData: GeocacheDataState, val fullData: GeocacheDataState)

    /**
     * The outcome of a single source. The objects compare equal to themselves, which lets
     * distinctUntilChanged drop repeats. GeocacheData is a plain class, so each new instance
     * counts as a change.
     */
    sealed class GeocacheDataState {
        /**
         * Emitted first by both streams through startWith. It is also emitted by the lite stream
         * when no record exists or the read fails.
         */
        object EmptyData : GeocacheDataState() {
            override fun toString(): String = "GeocacheDataState - Empty"
        }

        /**
         * Produced when the fetch fails or returns EmptyState while connected, and when a fetched
         * geocache fails isCompleteAndKnown.
         */
        object ErrorData : GeocacheDataState() {
            override fun toString(): String = "GeocacheDataState - Error"
        }

        class GeocacheData(val geocache: LegacyGeocache) : GeocacheDataState() {
            override fun toString(): String = "GeocacheDataState - Data ( gc: ${geocache.code} )"
        }

        /**
         * Chosen instead of ErrorData when networkMonitor reports no connection at the moment the
         * failure is mapped.
         */
        object OfflineData : GeocacheDataState() {
            override fun toString(): String = "GeocacheDataState - Offline"
        }

        /**
         * The fetcher's ClearedState. handleCombinedStates turns it into PmoCombinedState whatever
         * the lite side holds.
         */
        object PmoData : GeocacheDataState() {
            override fun toString(): String = "GeocacheDataState - PmoGeocacheData"
        }
    }

    /**
     * Registers on the bus before starting the soft load, so a WaypointSavedEvent posted while
     * loading also triggers a reload. The recently viewed report is sent once per attach.
     */
    override fun attachView(view: GeocacheDetailsView) {
        super.attachView(view)
        bus.register(this)
        refreshCacheData(false)
        recordRecentlyViewed(referenceCode)
    }

    /**
     * Unregistering stops waypoint events from reloading after detach. clear() on the
     * CompositeSubscription ends the running combine while keeping the container usable for the
     * next refreshCacheData.
     */
    override fun detachView(view: GeocacheDetailsView) {
        super.detachView(view)
        bus.unregister(this)
        cancel()
        subscriptions.clear()
    }

    /**
     * Each distinct state is rendered and then mapped to a section action on the main thread.
     * distinctUntilChanged uses the state types' equals, so repeated equal states neither
     * re-render nor re-map.
     */
    override fun onViewAttached(view: GeocacheDetailsView) {
        super.onViewAttached(view)
        addViewSubscription(
            stateSubject
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    view.renderState(state)
                    // A null mapping (PmoPendingState) emits nothing, so actionSubject keeps its
                    // previous section.
                    mapStateToAction(state)?.let { action ->
                        actionSubject.onNext(action)
                    }
                }
        )
        // actionSubject is a BehaviorSubject, so a newly attached view immediately receives the
        // current section, or CollapsedSection on the first attach.
        addViewSubscription(
            actionSubject
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { action -> view.showImageState(action, true) }
        )
        startLocationUpdates(view)
        // Forwards each location to a proximity listener labelled "cache details" on the main
        // thread; emitValidState sets that monitor's target.
        addViewSubscription(
            locationMonitor.locationObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(proximityMonitor.createLocationListener("cache details", false))
        )
    }

    /**
     * Only the location binding is torn down here; the state subscriptions were registered through
     * addViewSubscription.
     */
    override fun onViewDetached(view: GeocacheDetailsView) {
        super.onViewDetached(view)
        stopLocationUpdates(view)
    }

    /*
    Handle events passes in to the presenter from the integration point
    */
    override fun handleEvent(event: GeocacheDetailsEvent) {
        // Logs every incoming event before dispatch, which places user actions in the crash log
        // next to the state changes.
        CrashLogger.debug("GeocacheDetails", "onEvent() : $event")
        // Each event type maps to one private handler. GoToMapEvent passes showMap, fromDeepLink
        // and clearMapStack to moveCamera's zoomToAdjusted, animate and isCompass parameters in
        // that order. GoToDigitalTreasureIndexEvent is accepted and ignored.
        when (event) {
            is GeocacheDetailsEvent.RefreshCacheDataEvent -> refreshCacheData(true)
            is GeocacheDetailsEvent.GoToGeotourEvent -> openGeoTour()
            is GeocacheDetailsEvent.GoToMapEvent -> moveCamera(event.showMap, event.fromDeepLink, event.clearMapStack)
            is GeocacheDetailsEvent.UpdateFavoriteEvent -> updateFavorite()
            is GeocacheDetailsEvent.GoToOsmAttributionEvent -> showRatingsDialog()
            is GeocacheDetailsEvent.GoToPremiumEventMarker -> showPromptDialog()
            is GeocacheDetailsEvent.GoToSpecsEvent -> showGeocacheActions()
            is GeocacheDetailsEvent.LogGeocacheEvent -> openLogTypes()
            is GeocacheDetailsEvent.CreateLogOfTypeEvent -> submitLog(event.typeMetadata)
            is GeocacheDetailsEvent.SendAnswersEvent -> showRatings()
            is GeocacheDetailsEvent.AddToCalendarEvent -> showNotes()
            is GeocacheDetailsEvent.StartCompassEvent -> showCompassView(event.source)
            is GeocacheDetailsEvent.DrivingDirectionsEvent -> openMapsApp()
            is GeocacheDetailsEvent.MessageCacheOwnerEvent -> openLogCache()
            is GeocacheDetailsEvent.AddPersonalNoteEvent -> showCodeInfo()
            is GeocacheDetailsEvent.ShareGeocacheEvent -> showCode()
            is GeocacheDetailsEvent.StartNavigationToGeocacheEvent -> navigate(event.source, event.deepLinkCoords)
            is GeocacheDetailsEvent.GoToGalleryEvent -> openImages()
            is GeocacheDetailsEvent.GoToTrackablesEvent -> showGeocacheLogs()
            is GeocacheDetailsEvent.GoToDescriptionEvent -> shareGeocache()
            is GeocacheDetailsEvent.GoToAttributesEvent -> showCacheInfo()
            is GeocacheDetailsEvent.GoToActivityLogEvent -> showLogs()
            is GeocacheDetailsEvent.GoToWaypointsEvent -> showRecommendations()
            is GeocacheDetailsEvent.GoToMapTilerAttributionEvent -> showMapPreview()
            is GeocacheDetailsEvent.EditCacheEvent -> showHideOptions()
            is GeocacheDetailsEvent.ShowCacheHintEvent -> showHint()
            is GeocacheDetailsEvent.AddGeocacheToListEvent -> showExport()
            is GeocacheDetailsEvent.ViewCacheOwnerProfileEvent -> showOwner()
            is GeocacheDetailsEvent.OpenInBrowserEvent -> showFullInfo()
            is GeocacheDetailsEvent.ReportProblemEvent -> showLogOptions()
            is GeocacheDetailsEvent.InfoEvent -> showCacheTypeInfo()
            // Nothing on this screen sends it (the older details screen's treasure row opened the treasure index).
            is GeocacheDetailsEvent.GoToDigitalTreasureIndexEvent -> Unit
        }
    }

    /**
     * Otto delivers this only while registered, between attachView and detachView. A saved
     * waypoint triggers a soft reload so the updated geocache is shown.
     */
    @Subscribe
    fun onWaypointEditEvent(event: EditWaypointActivity.WaypointSavedEvent) {
        refreshCacheData(false)
    }

    //call this function when a refresh for state occurs
    // Combines the lite data from the db with the fetcher result into a single state.
    private fun refreshCacheData(hardRefresh: Boolean) {
        // The flag decides both the loading state shown (REFRESH or LOADING) and whether the fetch
        // goes straight to the network.
        CrashLogger.debug(
            "CacheDetailsPresenter",
            "onRefreshCacheData() - Hard refresh: $hardRefresh"
        )
        // Clear observable subscriptions and update state as loading from scratch.
        stateSubject.onNext(
            GeocacheDetailsState.EmptyDetailsState(
                if (hardRefresh) LoadingState.REFRESH else LoadingState.LOADING
            )
        )
        // Runs after the empty state is pushed and before the new streams start, so no result from
        // the previous load can replace that empty state.
        subscriptions.clear()

        // The repo read is a suspend call wrapped by rxSingle, a RxJava 2 Single, and converted
        // with toV1Single so it can be combined with the RxJava 1 fetcher stream. A failed read
        // becomes EmptyData, so the lite side never ends the combine with an error. When the
        // record is missing, distinctUntilChanged drops the second EmptyData that follows the
        // startWith one.
        val liteGeocacheDataObservable = toV1Single(
            rxSingle<GeocacheDataState> {
                val liteCacheData = geocacheRepo.getLiteGeocache(referenceCode)
                val dataState = if (liteCacheData == null) {
                    CrashLogger.debug(
                        "CacheDetailsPresenter",
                        "LiteGeocacheData not found in db. Sending Empty state."
                    )
                    GeocacheDataState.EmptyData
                } else {
                    CrashLogger.debug(
                        "CacheDetailsPresenter",
                        "Found LiteGeocacheData in db. Converting to LegacyGeocache and sending."
                    )
                    // Conversion to LegacyGeocache gives both sources the same type, so
                    // handleCombinedStates can use either one in ValidCombinedState.
                    GeocacheDataState.GeocacheData(liteCacheData.toLegacyGeocache())
                }
                dataState
            }
        ).toObservable()
            .onErrorReturn { GeocacheDataState.EmptyData }
            .startWith(GeocacheDataState.EmptyData)
            .distinctUntilChanged()

        // A hard refresh always goes to the network. A soft refresh uses fetchFrom(code, 1): the network, then
        // the stored copy.
        val fullGeocacheDataObservable = (if (hardRefresh) {
            geocacheFetcher.getNetworkObservable(referenceCode)
        } else {
            geocacheFetcher.fetchFrom(referenceCode, 1)
        })
            .map<GeocacheDataState> { result -> mapFetcherResult(result) }
            .onErrorReturn {
                // The connection is checked when the error arrives: a failed fetch while offline
                // gives OfflineData and otherwise ErrorData. The stream then completes, so
                // combineLatest keeps that value for the rest of this load.
                if (!networkMonitor.isConnected) GeocacheDataState.OfflineData else GeocacheDataState.ErrorData
            }
            .startWith(GeocacheDataState.EmptyData)
            .distinctUntilChanged()

        // combineLatest emits only after both sides have a value, which the startWith values
        // supply at once. Example with a stored record and a successful soft fetch: (Empty, Empty)
        // gives EmptyCombinedState(LOADING), then (lite Data, Empty) gives a PARTIAL state with
        // LOADING, then (lite Data, full Data) gives FULL with NONE. The middle step can come in a
        // different order depending on which source answers first.
        val subscription = Observable.combineLatest(
            liteGeocacheDataObservable,
            fullGeocacheDataObservable
        ) { liteData, fullData -> DataState(liteData, fullData) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSubscriber<DataState>() {
                // Runs on the main thread because of observeOn, so every stateSubject emission
                // from the load happens there.
                override fun onNext(combinedDataState: DataState) {
                    CrashLogger.debug(
                        "CacheDetailsPresenter",
                        "combinedStateSubscription() - onNext with data state: $combinedDataState"
                    )
                    handleCombinedState(
                        handleCombinedStates(combinedDataState.liteData, combinedDataState.fullData)
                    )
                }
            })

        // Kept so that the next refreshCacheData or detachView can cancel this load.
        subscriptions.add(subscription)
    }

    /**
     * Maps a fetcher result to a data state and may send analytics as a side effect, so it runs
     * once per fetcher emission.
     */
    private fun mapFetcherResult(result: SelectionState): GeocacheDataState {
        return when (result) {
            is SelectionState.ClearedState -> GeocacheDataState.PmoData
            is SelectionState.EmptyState -> {
                // An empty fetch result is treated like a failure and split by connectivity in the
                // same way as onErrorReturn.
                if (!networkMonitor.isConnected) GeocacheDataState.OfflineData else GeocacheDataState.ErrorData
            }

            is SelectionState.GeocacheState2 -> {
                // An incomplete or unknown geocache is reported to the view and shown as
                // ErrorData. With a stored lite record the page stays PARTIAL with ERROR instead
                // of showing the fetched data.
                if (!result.geocache.isCompleteAndKnown()) {
                    view?.logCrashDetailsFix()
                    return GeocacheDataState.ErrorData
                }
                CrashLogger.debug(
                    "CacheDetailsPresenter",
                    "CacheDetailsFetcherResult - Success. Sending geocache: ${result.geocache.containerType}"
                )
                // Details analytics are sent once, and only once the cache is published
                if (!analyticsSent) {
                    // A null list of suggested codes is treated as empty below, so the suggested
                    // flag is "no".
                    val suggestedCodes = suggestedCachesFlow.items.value as List<String>?
                    analyticsRepo.logPremiumUpsell(
                        CacheType.fromId(result.geocache.cacheType.geocacheTypeId).analyticsName,
                        formatDistanceBetween(
                            locationMonitor.lastLocation?.toLatLng(),
                            result.geocache.latLngOrDefault
                        ),
                        (result.geocache.isPremium).yesNo(),
                        ((suggestedCodes ?: emptyList()).contains(result.geocache.code)).yesNo(),
                        result.geocache.code,
                        user.memberTypeId,
                        result.geocache.isUnpublished
                    )
                    // Example: a fetch of a cache whose unpublishedState is non-null logs the
                    // event but leaves the flag false, so the next refresh logs again. The first
                    // fetch with a null unpublishedState logs once and stops further logging.
                    analyticsSent = result.geocache.unpublishedState == null
                }
                GeocacheDataState.GeocacheData(result.geocache)
            }
        }
    }

    /**
     * Dispatches each kind of combined state to its emitter; only the valid case also updates the
     * proximity target.
     */
    private fun handleCombinedState(state: CombinedState) {
        when (state) {
            is CombinedState.EmptyCombinedState -> emitLoadingState(state)
            is CombinedState.PmoCombinedState -> emitEmptyState()
            is CombinedState.ValidCombinedState -> {
                GeocacheStub(state.geocache)
                emitValidState(state)
            }
        }
    }

    /**
     * A locked cache (PmoData from the fetcher) becomes PmoPendingState for premium members and
     * PmoLockedCacheState for others. mapStateToAction gives no section change for the pending
     * state and collapses the section for the locked one.
     */
    private fun emitEmptyState() {
        if (user.isPremiumMember) {
            stateSubject.onNext(GeocacheDetailsState.PmoPendingState)
            return
        }
        stateSubject.onNext(
            GeocacheDetailsState.PmoLockedCacheState
        )
    }

    /**
     * Passes through LOADING, ERROR or OFFLINE unchanged, so the view can tell a failed load from
     * one still in progress while nothing is shown.
     */
    private fun emitLoadingState(state: CombinedState.EmptyCombinedState) {
        stateSubject.onNext(GeocacheDetailsState.EmptyDetailsState(state.loadingState))
    }

    /**
     * Runs for both PARTIAL and FULL states, so the proximity target is set as soon as lite data
     * arrives and is set again with the fetched geocache.
     */
    private fun emitValidState(state: CombinedState.ValidCombinedState) {
        CrashLogger.debug("CacheDetailsPresenter", "Updating geocache details state with state: $state")
        val geocache = state.geocache
        proximityMonitor.setTarget(geocache.latLng, isSelected, GeocacheStub(geocache))

        // True only when a geotour reference code is present and not empty.
        val hasGeoTour = !(geocache.geoTourInfo?.referenceCode.isNullOrEmpty())
        // True for every cache type except events.
        val canFavSolve = !geocache.getCacheType().isEvent
        // True only for event caches for which Util.isNewlyPlaced does not return -1.
        val geoEligibleMultiCache =
            geocache.getCacheType().isEvent && Util.isNewlyPlaced(geocache) != -1
        // The hint counts only if it is non-null and not blank after trimming. Only the Full state
        // receives this value.
        val hasGeoTrail = !geocache.encodedHints?.trim().isNullOrEmpty()
        // Passes canUserView(user) as the owned flag; the log picker and the favorite rules use
        // the same call.
        val isOwnedCache = geocache.canUserView(user)
        CrashLogger.debug(
            "CacheDetailsPresenter",
            "Updating geocache details state with data completeness: ${state.dataCompleteness}"
        )
        // Partial passes the loading state and false where Full passes false and hasGeoTrail. The
        // other five values are shared.
        when (state.dataCompleteness) {
            DataCompletenessState.PARTIAL -> {
                stateSubject.onNext(
                    GeocacheDetailsState.Data.Partial(
                        state.loadingState,
                        false,
                        geocache,
                        hasGeoTour,
                        canFavSolve,
                        geoEligibleMultiCache,
                        isOwnedCache,
                        user.isPremiumMember
                    )
                )
            }

            // Full carries no loading state; handleCombinedStates pairs FULL only with
            // LoadingState.NONE.
            DataCompletenessState.FULL -> {
                stateSubject.onNext(
                    GeocacheDetailsState.Data.Full(
                        false,
                        hasGeoTrail,
                        geocache,
                        hasGeoTour,
                        canFavSolve,
                        geoEligibleMultiCache,
                        isOwnedCache,
                        user.isPremiumMember
                    )
                )
            }
        }
    }

    /**
     * With a loaded geocache, it first stores that cache as the shared CacheDownloader destination
     * and then opens the map. Without a geocache it opens the map with no target and leaves the
     * destination unchanged. The animate argument is not read here.
     */
    private fun moveCamera(zoomToAdjusted: Boolean, animate: Boolean, isCompass: Boolean) {
        when (val state = stateSubject.value) {
            is GeocacheDetailsState.Data -> {
                val currentGeocache = state.geocache
                CacheDownloader.destination = (
                    CacheDownloader.Destination.Cache(
                        currentGeocache.code,
                        currentGeocache.latLng,
                        currentGeocache.name
                    )
                )
                view?.let { view ->
                    val targetPos = if (zoomToAdjusted) {
                        // location is preferred when set; elsewhere its presence is labelled
                        // "Corrected coordinates". Example: with zoomToAdjusted true and a
                        // location set, the camera centres on that location at zoom 14.
                        val latLng = currentGeocache.location
                        CameraPosition.fromLatLngZoom(
                            if (latLng != null) latLng else currentGeocache.latLng,
                            14f
                        )
                    } else {
                        null
                    }
                    view.navigateToMap(targetPos, isCompass)
                }
            }

            else -> view?.navigateToMap(null, isCompass)
        }
    }

    private fun updateFavorite() {
        user.favPoints

        // These defaults apply when no Data state exists, so without a geocache the checks fall
        // through to the connection, points and add branches.
        var isNotFound = false
        var isOwnCache = false
        var hasBeenFavoritedByUser = false

        (stateSubject.value as? GeocacheDetailsState.Data)?.let {
            isNotFound = it.geocache.foundDate == null
            isOwnCache = it.geocache.canUserView(user)
            hasBeenFavoritedByUser = it.geocache.hasBeenFavoritedByUser
        }
        when {
            // Branches are tried in order and the first match wins. Example: a premium member who
            // found someone else's cache, is online, has not favorited it and has 0 points gets
            // NO_POINTS; with 3 points the favorite is added.
            !user.isPremiumMember -> view?.showFavoriteDialog(UpdateFavoriteOption.BASIC_USER)
            isOwnCache -> view?.showFavoriteDialog(UpdateFavoriteOption.OWNED_CACHE)
            isNotFound -> view?.showFavoriteDialog(UpdateFavoriteOption.NOT_FOUND)
            !networkMonitor.isConnected -> {
                view?.showFavoriteDialog(UpdateFavoriteOption.OFFLINE)
            }
            !hasBeenFavoritedByUser && user.favPoints == 0 -> view?.showFavoriteDialog(UpdateFavoriteOption.NO_POINTS)
            // Removal is checked before any points check, so a member with 0 points can still
            // remove a favorite.
            hasBeenFavoritedByUser -> {
                removeFavoritePointAward()
            }
            !hasBeenFavoritedByUser -> {
                addFavoritePointAward()
            }
            else -> view?.showFavoriteDialog(UpdateFavoriteOption.GENERAL_ERROR)
        }
    }

    /**
     * The repo call runs on IO and the result is handled on Main. Because the coroutine uses its
     * own scope, it can finish and touch the view after detach, where view?. calls do nothing if
     * no view is attached.
     */
    private fun addFavoritePointAward() {
        CoroutineScope(Dispatchers.IO).launch {
            val result = geocacheRepo.addFavoritePointToCache(referenceCode)

            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiResult.Success -> {
                        // After the server confirms, the local database and the cached point count
                        // are updated to match before reloading.
                        dbHelper.markGeocacheFavorited(referenceCode)
                        // One point is spent per favorite, so the local count drops by one only
                        // after a successful call.
                        user.setFavPoints(user.favPoints - 1)
                        // A hard refresh skips the stored copy, so the fetched geocache reflects
                        // the new favorite state.
                        refreshCacheData(true)
                    }
                    is ApiResult.Failure -> {
                        when {
                            // The server's unprocessable-entity reply is shown as having no points
                            // left; every other failure shows the general error.
                            result.error is NetworkFailure.UnprocessableEntity -> {
                                view?.showFavoriteDialog(UpdateFavoriteOption.NO_POINTS)
                            }
                            else -> {
                                view?.showFavoriteDialog(UpdateFavoriteOption.GENERAL_ERROR)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors addFavoritePointAward: on success the cache is marked unfavorited, one point is
     * returned to the local count and the data is hard-refreshed.
     */
    private fun removeFavoritePointAward() {
        CoroutineScope(Dispatchers.IO).launch {
            val result = geocacheRepo.removeFavoritePointFromCache(referenceCode)

            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiResult.Success -> {
                        dbHelper.markGeocacheUnfavorited(referenceCode)
                        user.setFavPoints(user.favPoints + 1)
                        refreshCacheData(true)
                    }
                    is ApiResult.Failure -> {
                        when {
                            result.error is NetworkFailure.UnprocessableEntity -> {
                                // The same unprocessable-entity mapping to NO_POINTS applies to
                                // removal.
                                view?.showFavoriteDialog(UpdateFavoriteOption.NO_POINTS)
                            }
                            else -> {
                                view?.showFavoriteDialog(UpdateFavoriteOption.GENERAL_ERROR)
                            }
                        }
                    }
                }
            }
        }
    }

    // Reports the cache as recently viewed
    private fun recordRecentlyViewed(referenceCode: String) {
        // Fire and forget: success is ignored and errors are only logged, so a failure never
        // reaches the view. The subscription goes to addDetachSubscription.
        addDetachSubscription(
            geocacheService.recentlyViewed(referenceCode)
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { error ->
                    CrashLogger.debug("CacheDetailsPresenter", "recentlyViewed failed: $error")
                })
        )
    }

    /**
     * Does nothing until a geocache is loaded. latLng is the deep-link coordinate from the event
     * and is only used by the AR_DEEPLINK branch.
     */
    private fun navigate(navSrc: NavigationSource, latLng: LatLng?) {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            handleNavigation(navSrc, GeocacheStub(it), latLng)
        }
    }

    /**
     * Each prompt's OK comes back with a later source that skips the checks already passed.
     * NAVIGATE_BUTTON checks location, then the type prompt, then data completeness.
     * LOCATION_PROMPT_OK checks the type prompt and completeness. GEOCACHE_TYPE_PROMPT_OK checks
     * completeness only, and PARTIAL_DATA_WARNING_OK navigates directly.
     */
    private fun handleNavigation(
        navSrc: NavigationSource,
        navTarget: GeocacheStub,
        position: LatLng?
    ) {
        val state = stateSubject.value
        // Navigation counts as fully enabled only for the Full data state; a Partial state leads
        // to the partial data warning first.
        val enable = state is GeocacheDetailsState.Data.Full
        // A null state, before any emission, is treated as LoadingState.NONE.
        val loading = state?.loadingState ?: LoadingState.NONE
        val enableLocation = isLocationEnabled()
        when (navSrc) {
            NavigationSource.NAVIGATE_BUTTON -> {
                // Navigation analytics are sent only when both the last user location and the
                // cache coordinates are known. The distance in metres from SphericalUtil is
                // reduced to a bucket label.
                locationMonitor.lastLocation?.toLatLng()?.let { userLatLng ->
                    navTarget.latLng?.let { cacheLatLng ->
                        val suggestedCodes = suggestedCachesFlow.items.value as List<String>?
                        analyticsRepo.logNavigate(
                            distanceBucketLabel(SphericalUtil.computeDistanceBetween(userLatLng, cacheLatLng)),
                            if (navTarget.correctedCoordinate != null) "Corrected coordinates" else "Posted coordinates",
                            "cache details",
                            (isSelected).yesNo(),
                            ((suggestedCodes ?: emptyList()).contains(navTarget.code)).yesNo(),
                            user.memberTypeId
                        )
                    }
                }
                // The type prompt is skipped for mysteries without corrected coordinates
                val showTypePrompt = (navTarget.type != CacheType.MYSTERY || navTarget.correctedCoordinate == null) &&
                    onboardingFlags.shouldShowPrenavOnboarding(navTarget.type)
                // showTypePrompt is true when the onboarding store still wants the prompt for this
                // type, unless the cache is a mystery with a corrected coordinate. Example: a
                // mystery with correctedCoordinate set never gets the prompt. Location must be
                // enabled and permitted before either prompt is considered.
                if (enableLocation && locationMonitor.hasLocationPermission()) {
                    if (showTypePrompt) {
                        // The prompt returns early; navigation continues only when the view sends
                        // GEOCACHE_TYPE_PROMPT_OK.
                        showGeocacheTypePrompt(navTarget.type)
                        return
                    }
                    if (!enable) {
                        showPartialDataWarning(loading)
                        return
                    }
                    // The last argument is false for ordinary navigation and true only in the AR
                    // deep-link branch.
                    view?.onStatsTappedFromView(navTarget, enable, false)
                } else {
                    promptLocationForNavigate()
                }
            }

            NavigationSource.LOCATION_PROMPT_OK -> {
                // Uses the same type-prompt condition as the button branch, because the type
                // prompt has not been checked yet on this path.
                val showTypePrompt = (navTarget.type != CacheType.MYSTERY || navTarget.correctedCoordinate == null) &&
                    onboardingFlags.shouldShowPrenavOnboarding(navTarget.type)
                if (showTypePrompt) {
                    showGeocacheTypePrompt(navTarget.type)
                    return
                }
                if (!enable) {
                    showPartialDataWarning(loading)
                    return
                }
                view?.onStatsTappedFromView(navTarget, enable, false)
            }

            NavigationSource.GEOCACHE_TYPE_PROMPT_OK -> {
                if (!enable) {
                    showPartialDataWarning(loading)
                    return
                }
                view?.onStatsTappedFromView(navTarget, enable, false)
            }

            // Navigates even when enable is false, since the user has already accepted the partial
            // data warning.
            NavigationSource.PARTIAL_DATA_WARNING_OK -> {
                view?.onStatsTappedFromView(navTarget, enable, false)
            }

            // Requires only that location is enabled, not the permission check used by the button
            // branch. It skips the type prompt and the completeness check and always passes true,
            // true.
            NavigationSource.AR_DEEPLINK -> {
                if (!enableLocation) {
                    promptLocationForNavigate()
                    return
                }
                // Stores the given position for the cache, then reloads and navigates
                Completable.fromAction { dbHelper.updateGeocacheLocation(navTarget.code, position) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Marks mystery onboarding as done, so later navigation to mysteries no
                        // longer shows the type prompt. The soft reload then picks up the stored
                        // position.
                        onboardingFlags.markPrenavOnboarded(CacheType.MYSTERY)
                        refreshCacheData(false)
                        view?.onStatsTappedFromView(navTarget, true, true)
                    }
            }

            else -> {
                view?.onStatsTappedFromView(navTarget, enable, false)
            }
        }
    }

    private fun promptLocationForNavigate() {
        view?.showLocationPrompt(LocationPromptTriggerSource.NAVIGATE)
    }

    /**
     * Each listed loading state leads to the same view.showTitle call, so the loading state does
     * not change what is shown.
     */
    private fun showPartialDataWarning(loadingState: LoadingState) {
        when (loadingState) {
            LoadingState.NONE,
            LoadingState.LOADING,
            LoadingState.REFRESH,
            LoadingState.ERROR,
            LoadingState.OFFLINE -> view?.showTitle()
        }
    }

    /**
     * The flag is marked before the prompt appears, so each type's prompt is shown at most once
     * even if the user dismisses it.
     */
    private fun showGeocacheTypePrompt(type: CacheType) {
        onboardingFlags.markPrenavOnboarded(type)
        view?.showPrenavWarning(type)
    }

    /**
     * Shares the loaded cache's name and code; it does nothing before data is loaded.
     */
    private fun shareGeocache() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            view?.showMessage(it.name, it.code)
        }
    }

    private fun showCode() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.let {
            view?.shareCode(it.geocache.code)
        }
    }

    private fun showCodeInfo() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.let {
            view?.openNote(it.geocache.code)
        }
    }

    private fun showCacheInfo() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.let {
            view?.openAttributes(it.geocache.code)
        }
    }

    /**
     * The URL uses the presenter's referenceCode, while the analytics use the loaded geocache's
     * code and its converted form.
     */
    private fun showFullInfo() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            view?.openUrl(referenceCode)
            AnalyticsLogger.logOpenCacheInBrowser(application, it.code, encoder.convert(it.code))
        }
    }

    private fun showRatings() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            view?.showOwner(it)
        }
    }

    private fun showNotes() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            view?.showGeocacheDetails(it)
            AnalyticsLogger.logAddEventCacheToCal(application, it.code, encoder.convert(it.code))
        }
    }

    /**
     * A log type picked before any geocache is loaded is dropped.
     */
    private fun submitLog(it: GeocacheLogTypeMetadata) {
        val geocache = (stateSubject.value as? GeocacheDetailsState.Data)?.geocache ?: return
        view?.onLogTypeSelected(geocache, it.type)
    }

    private fun openImages() {
        val geocache = (stateSubject.value as? GeocacheDetailsState.Data)?.geocache ?: return

        // Shows the images, or the empty state when there are none
        if (geocache.images.isEmpty()) {
            view?.openEmptyGallery(geocache.code)
        } else {
            view?.showPhotos(geocache.name, geocache.images, geocache.code)
        }
        // The analytics call runs after either gallery branch, including the empty one.
        analyticsRepo.logCacheDetails(geocache)
    }

    /**
     * Passes the geotour reference and name with fixed source and section labels.
     */
    private fun openGeoTour() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            val refInfo = it.geoTourInfo
            view?.openGeotour(refInfo.referenceCode, refInfo.name, "Geocache Details", "AboutGeocache")
        }
    }

    private fun openMapsApp() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            // Directions use location when set and otherwise the posted latLng, the same
            // preference as moveCamera.
            val latLng = it.location ?: it.latLng
            view?.openDirections(latLng.latitude, latLng.longitude, it.code)
        }
    }

    private fun openLogCache() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.let {
            view?.openLogActivity(it.geocache)
        }
    }

    // present types of logs that can be logged
    private fun openLogTypes() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            // The listing's type id is resolved to a GeocacheType that drives both the allowed log
            // types and the picker.
            val type = GeocacheType.fromId(it.cacheType.geocacheTypeId)
            // The allowed set is built from type, ownership, published, available, locked and
            // archived flags, copied into a mutable set and passed through six filters. The third
            // picker argument is true only for a viewer who fails canUserView on an Earth or
            // Virtual cache.
            view?.openLogPicker(
                GeocacheLogType.removeFiltered(
                    GeocacheLogType.getAllowedTypes(
                        type,
                        false,
                        false,
                        it.canUserView(user),
                        it.isPublished,
                        it.available,
                        it.isLocked,
                        it.archived
                    ).toMutableSet(),
                    DefaultLogTypeFilter(),
                    LogTypesFilter(),
                    GeocacheStateLogFilter(it),
                    OwnerLogFilter(it.canUserView(user), it.getCacheType().isEvent),
                    FoundStateLogFilter(it.foundDate != null, it.willAttendDate != null),
                    MembershipLogFilter(user.memberTypeId)
                ),
                type,
                !it.canUserView(user) &&
                    (it.getCacheType() == CacheType.EARTH_CACHE || it.getCacheType() == CacheType.VIRTUAL),
                it
            )
        }
    }

    /**
     * Builds the same base set as openLogTypes but applies only the default and public filters,
     * then opens the list for that type and records a report-problem event.
     */
    private fun showLogOptions() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            val type = GeocacheType.fromId(it.cacheType.geocacheTypeId)
            val logTypes = GeocacheLogType.removeFiltered(
                GeocacheLogType.getAllowedTypes(
                    type,
                    false,
                    false,
                    it.canUserView(user),
                    it.isPublished,
                    it.available,
                    it.isLocked,
                    it.archived
                ).toMutableSet(),
                DefaultLogTypeFilter(),
                LogOptionsFilter()
            )
            view?.openLogsForType(logTypes, type, it)
            AnalyticsLogger.logReportProblemWithCache(application, it.code, encoder.convert(it.code))
        }
    }

    private fun showMapPreview() {
        view?.openMapTilerAttribution()
    }

    // show compass view from compass button while maintaining map focus
    private fun showCompassView(source: CompassSource) {
        // Without compass support this screen only shows an error and makes no location checks.
        if (!isCompass) {
            view?.showError()
            return
        }
        // With location enabled and permitted it opens the details and returns. Without a loaded
        // geocache this does nothing and no prompt appears. Otherwise the compass location prompt
        // is shown.
        if (isLocationEnabled() && locationMonitor.hasLocationPermission()) {
            (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let { geocache ->
                view?.showDetails(geocache)
                // Compass analytics need a last known location and cache coordinates. The
                // coordinate label depends on geocache.location, while the button navigation
                // analytics check the stub's correctedCoordinate.
                if (locationMonitor.hasLastLocation()) {
                    val userLatLng = locationMonitor.lastLocation?.toLatLng()
                    val cacheLatLng = geocache.latLng
                    if (userLatLng != null && cacheLatLng != null) {
                        val distance = distanceBucketLabel(
                            SphericalUtil.computeDistanceBetween(userLatLng, cacheLatLng)
                        )
                        val coordinatesType =
                            if (geocache.location != null) "Corrected coordinates" else "Posted coordinates"
                        val selected = (isSelected).yesNo()
                        val suggestedCodes = suggestedCachesFlow.items.value as List<String>?
                        analyticsRepo.logNavigateWithCompass(
                            "cache details",
                            distance,
                            coordinatesType,
                            ((suggestedCodes ?: emptyList()).contains(geocache.code)).yesNo(),
                            selected,
                            user.memberTypeId
                        )
                    }
                }
            }
            return
        }
        view?.showLocationPrompt(LocationPromptTriggerSource.COMPASS)
    }

    private fun showPromptDialog() {
        view?.showPremiumUpsell()
    }

    /**
     * Opens the directions view for the loaded cache and records the helper modal view with its
     * code and converted code.
     */
    private fun showGeocacheActions() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            view?.showDirections(it)
            AnalyticsLogger.logViewDtsHelperModal(application, it.code, encoder.convert(it.code))
        }
    }

    private fun showRatingsDialog() {
        view?.openOsmAttribution()
    }

    private fun showGeocacheLogs() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            view?.showGeocacheLogs(it)
        }
    }

    private fun showLogs() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            view?.openGeocacheLogs(it)
        }
    }

    private fun showRecommendations() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            view?.onPinSelected(it)
        }
    }

    private fun showExport() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            view?.shareGeocache(it)
        }
    }

    /**
     * CacheDetailsRules decides from whether the cache is Traditional and the final-hiding
     * preference whether editing stays in the app or opens a link.
     */
    private fun showHideOptions() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            if (CacheDetailsRules.isTraditionalHidingFlow(
                    it.cacheType.geocacheTypeId == CacheType.TRADITIONAL.id,
                    experimentalSharedPrefs.isTraditionalHidingFinal()
                )
            ) {
                view?.openEditHide(it)
            } else {
                view?.openHideEditLink(it)
            }
        }
    }

    private fun showHint() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            // A missing hint is passed as an empty string, so openWaypoint always receives text.
            view?.openWaypoint(it.encodedHints ?: "", it)
        }
    }

    /**
     * Without a public GUID nothing happens, and the analytics event is sent only when the profile
     * is opened.
     */
    private fun showOwner() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            val publicGuid = it.owner.publicGuid
            if (publicGuid != null) {
                view?.openUserProfile(it.owner.username, publicGuid)
                analyticsRepo.logCacheRated(it)
            }
        }
    }

    private fun showCacheTypeInfo() {
        (stateSubject.value as? GeocacheDetailsState.Data)?.geocache?.let {
            view?.setCacheTypeIcon(it.getCacheType())
        }
    }

    /**
     * Binds the view to the monitor and navigator, and keeps a subscription to the location stream
     * while the view is attached. The handle is stored so stopLocationUpdates can end it.
     */
    private fun startLocationUpdates(view: GeocacheDetailsView) {
        view.bindLocation(locationMonitor, navigator)
        locationSubscription = locationMonitor.locationObservable.subscribe(BaseSubscriber())
    }

    /**
     * Undoes startLocationUpdates in the same order: unbind the view, then unsubscribe and clear
     * the stored handle so a later attach starts fresh.
     */
    private fun stopLocationUpdates(view: GeocacheDetailsView) {
        view.unbindLocation(locationMonitor)
        locationSubscription?.unsubscribe()
        locationSubscription = null
    }

    /**
     * Data states expand the section with the premium flag and
     * CacheDetailsRules.isNavigationAllowed. Its inputs are whether loading, whether Traditional,
     * published, submitted-unpublished, and the two hiding preferences. Empty and locked states
     * collapse the section.
     */
    private fun mapStateToAction(state: GeocacheDetailsState): CacheSectionState? {
        return when (state) {
            is GeocacheDetailsState.Data -> {
                CacheSectionState.ExpandedSection(
                    user.isPremiumMember,
                    CacheDetailsRules.isNavigationAllowed(
                        state.loadingState == LoadingState.LOADING,
                        state.geocache.cacheType.geocacheTypeId == CacheType.TRADITIONAL.id,
                        state.geocache.isPublished,
                        state.geocache.unpublishedState == GeocacheUnpublishedState.Submitted.id,
                        experimentalSharedPrefs.isTraditionalHidingEnabled(),
                        experimentalSharedPrefs.isTraditionalHidingFinal()
                    )
                )
            }

            is GeocacheDetailsState.EmptyDetailsState,
            is GeocacheDetailsState.PmoLockedCacheState -> CacheSectionState.CollapsedSection

            // Returning null makes onViewAttached skip the action, so a premium member's pending
            // state keeps whatever section was shown before.
            GeocacheDetailsState.PmoPendingState -> null
        }
    }

    /*
    Combines the lite and full data states into a single state. Full data takes precedence over lite data.
    */
    private fun handleCombinedStates(
        liteCacheState: GeocacheDataState,
        fullCacheState: GeocacheDataState,
    ): CombinedState {

        // Logs both inputs on every pairing, so the crash log shows which source changed before
        // each state.
        CrashLogger.debug("CacheDetailsPresenter", "LiteCacheState: $liteCacheState, FullCacheState: $fullCacheState")
        // PmoData from the fetch always wins, and a fetched geocache always gives FULL with NONE.
        // Otherwise a lite record gives PARTIAL with the fetch status as the loading state, and no
        // lite record gives an empty state with that status. Example: lite Data with OfflineData
        // becomes PARTIAL with OFFLINE, while EmptyData with ErrorData becomes
        // EmptyCombinedState(ERROR).
        return when (liteCacheState) {
            is GeocacheDataState.GeocacheData -> {
                when (fullCacheState) {
                    is GeocacheDataState.PmoData -> CombinedState.PmoCombinedState()

                    is GeocacheDataState.EmptyData -> CombinedState.ValidCombinedState(
                        liteCacheState.geocache,
                        DataCompletenessState.PARTIAL,
                        LoadingState.LOADING
                    )

                    is GeocacheDataState.ErrorData -> CombinedState.ValidCombinedState(
                        liteCacheState.geocache,
                        DataCompletenessState.PARTIAL,
                        LoadingState.ERROR
                    )

                    is GeocacheDataState.OfflineData -> CombinedState.ValidCombinedState(
                        liteCacheState.geocache,
                        DataCompletenessState.PARTIAL,
                        LoadingState.OFFLINE
                    )

                    is GeocacheDataState.GeocacheData -> CombinedState.ValidCombinedState(
                        fullCacheState.geocache,
                        DataCompletenessState.FULL,
                        LoadingState.NONE
                    )
                }
            }

            else -> {
                when (fullCacheState) {
                    is GeocacheDataState.PmoData -> CombinedState.PmoCombinedState()

                    is GeocacheDataState.EmptyData -> {
                        // Covers the first (Empty, Empty) pair emitted by startWith, so the
                        // loading state is shown while both sources are pending.
                        CombinedState.EmptyCombinedState(LoadingState.LOADING)
                    }

                    is GeocacheDataState.ErrorData -> CombinedState.EmptyCombinedState(LoadingState.ERROR)

                    is GeocacheDataState.OfflineData -> CombinedState.EmptyCombinedState(LoadingState.OFFLINE)

                    is GeocacheDataState.GeocacheData -> CombinedState.ValidCombinedState(
                        fullCacheState.geocache,
                        DataCompletenessState.FULL,
                        LoadingState.NONE
                    )
                }
            }
        }
    }

    companion object
}
