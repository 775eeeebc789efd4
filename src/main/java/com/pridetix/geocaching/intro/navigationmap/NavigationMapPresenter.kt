/*
 * Drives a navigation map screen toward one geocache. It loads the cache from local storage or,
 * failing that, from the server, waits for the first user location, then hands the view a stub, a
 * deduplicated waypoint list and a destination. After setup, location and compass streams feed the
 * view, and pin clicks or waypoint selection move the destination, compass target and proximity
 * target together. The shared fields (stub, waypoints, selectedWaypoint, destination) are filled
 * by initializeMap, so most methods that read them skip their work until the map has loaded.
 * Analytics record map load time, navigation targets and the distance to the destination on each
 * location update.
 */
package com.pridetix.geocaching.intro.navigationmap

import android.location.Location
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileProvider
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.geocache.GeocacheRepo
import com.pridetix.geocaching.intro.geocache.model.WaypointType
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.location.ProximityMonitor
import com.pridetix.geocaching.intro.map.tiles.TileConfig
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.networkFailureInfo
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.NavHostLookup
import com.pridetix.geocaching.intro.util.dedupe
import com.squareup.okhttp.OkHttpClient
import maptiles.TileProviderImpl
import app.location.LocationSource
import com.pridetix.geocaching.intro.navigationmap.NavigationMapView
import app.map.pins.MapPin
import pins.MapPins
import pins.WaypointPins
import app.prefs.UserMapPrefs
import com.pridetix.geocaching.intro.prefs.UserSharedPrefs
import app.prefs.mapType
import prefs.userPrefsToState
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rxutil.CompassListener
import suggested.SelectionBus
import suggested.SuggestedCachesFlow
import tilestore.TileDatabaseManager
import timing.MapTimer
import tracking.ANALYTICS
import tracking.AnalyticsFormat

/**
 * liteMode decides which repository setupMap asks first, and compassObservable and locationMonitor
 * are the streams subscribed in onStart; the constructor itself does no work besides creating app.
 */
class NavigationMapPresenter(
    // the code of the geocache to navigate to.
    private val cacheCode: String,
    // optional initial waypoint to select when navigation is started.
    private val initialWaypoint: Waypoint?,
    private val liteMode: Boolean,
    private val compassObservable: Observable<Float>,
    private val locationMonitor: LocationMonitor,
    private val proximityMonitor: ProximityMonitor,
    private val userSharedPrefs: UserSharedPrefs,
    private val tileConfig: TileConfig,
    private val tileManager: TileDatabaseManager,
    private val client: OkHttpClient,
    private val legacyGeocacheRepo: LegacyGeocacheRepo,
    override val user: User,
    private val userMapPrefs: UserMapPrefs,
    private val geocacheRepo: GeocacheRepo,
    private val analyticsRepo: AnalyticsRepo,
    private val suggestedCachesFlow: SuggestedCachesFlow
) : BasePresenter<NavigationMapView>() {

    /**
     * Used only by recordVisit as the context handed to ANALYTICS.
     */
    private val app = GeoApplication.getInstance()

    // presenter only state. this is the resolved stub for the cache we are navigating to.
    private var stub: GeocacheStub? = null

    // waypoints that are resolved from appending to the initial waypoint if present, the
    // additional waypoints and user waypoints.
    private var waypoints: List<Waypoint>? = null

    // the currently selected waypoint on the map.
    private var selectedWaypoint: Waypoint? = null

    // the current destination
    private var destination: LatLng? = null

    /**
     * Set in setupMap; its correctedLatLng is passed to showDestination and picks the "Corrected"
     * or "Posted" coordinates label in onLocationUpdated.
     */
    private var legacyGeocache: LegacyGeocache? = null

    // used for analytics.
    private var timerStart: Long? = null

    /**
     * Created on first use; timeFor is called with a cache code by refreshGeocache, centerOnCache
     * and selectWaypoint.
     */
    val timer: MapTimer by lazy { MapTimer() }

    private val locationListener = object : LocationMonitor.LocationListener {
        override fun onLocation(destination: LatLng) {
            // The flag is true only when a stub has been resolved and its code equals the current
            // SelectionBus selection; before initializeMap runs it is always false.
            view?.setLoading(stub != null && stub?.code == SelectionBus.current())
        }
    }

    private fun setLoading(loading: Boolean) {
        // The compass is hidden while loading and shown when loading ends, so both toggle together
        // from this one place.
        view?.showLoading(loading, true)
        view?.setCompassVisible(!loading)
    }

    override fun updateMapType(mapType: MapType) {
        // The view gets a factory rather than a provider, so it can build tile providers itself
        // whenever the map type changes.
        view?.setMapType(mapType, this@NavigationMapPresenter::createGeocachingTileProvider)
    }

    /**
     * Every call builds a new TileProviderImpl from tileConfig and tileManager, whatever code is
     * passed.
     */
    private fun createGeocachingTileProvider(cacheCode: String): TileProvider =
        TileProviderImpl(tileConfig, tileManager)

    private fun setMapType() {
        // Reads the type from userMapPrefs, and onStart calls it each time, so a preference
        // changed elsewhere applies when the screen starts again.
        view?.setMapType(mapType(userMapPrefs), this@NavigationMapPresenter::createGeocachingTileProvider)
    }

    override fun onViewAttached(view: NavigationMapView) {
        super.onViewAttached(view)
        // Stored so onMapReady can log how long the map took, measured from attach.
        timerStart = System.currentTimeMillis()
    }

    override fun onStart(view: NavigationMapView) {
        super.onStart(view)
        setMapType()
        // Every user location is pushed to the view; the subscription goes through addSubscription
        // like the other streams started here.
        locationMonitor.locations().subscribe(object : CompassListener<Location>() {
            override fun onNext(t: Location) {
                this@NavigationMapPresenter.view?.setUserLocation(t)
            }
        }).apply { addSubscription(this) }
        // Headings are observed on the main thread because CompassSubscriber writes straight to
        // the view.
        compassObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(CompassSubscriber(view)).apply { addSubscription(this) }
        // Registered here and removed in onStop, so the listener only runs between start and stop.
        locationMonitor.addListener(locationListener)
        // The proximity monitor's listener receives the same location stream, also on the main
        // thread.
        locationMonitor.locations().observeOn(AndroidSchedulers.mainThread()).subscribe(
            proximityMonitor.listener("Navigation", true)
        ).apply { addSubscription(this) }
    }

    override fun onStop(view: NavigationMapView) {
        super.onStop(view)
        locationMonitor.removeListener(locationListener)
    }

    override fun onSuspend() {
        // Reuses setLoading, so suspension also hides the compass.
        setLoading(true)
    }

    override fun onCodeRequested() {
        // pass the event to the view if the stub is not null.
        stub?.let { view?.showCode(it.code) }
    }

    override fun refreshGeocache(refresh: Boolean) {
        // Clearing the selection makes onLocationUpdated fall back to the cache itself rather than
        // a waypoint.
        selectedWaypoint = null
        // Announces the cache as the current selection before either branch, so later
        // SelectionBus.current() checks match this cache.
        stub?.let { SelectionBus.post(SelectionBus.Selection.SelectionEvent(it.code, it.bestLatLng, it.name)) }

        if (refresh) {

            view?.refresh()

        } else {

            // Label is SOLVED_COORDINATES when the stub has a corrected coordinate, otherwise
            // POSTED_COORDINATES; the time is null when no stub exists yet.
            recordVisit(stub?.code?.let { timer.timeFor(it) }, stub?.correctedCoordinate?.let {
                WaypointType.SOLVED_COORDINATES.label
            } ?: WaypointType.POSTED_COORDINATES.label
            )

            // set the geocache as the current destination.
            destination = stub?.bestLatLng

            // When stub is still null, destination becomes null and no compass or proximity target
            // is set.
            destination?.let { destination ->

                view?.setCompassTarget(destination)

                stub?.let {
                    view?.setTitle(it.name)
                    // The second argument is true only if this cache is the current SelectionBus
                    // selection.
                    proximityMonitor.setGeocacheTarget(destination, SelectionBus.current() == it.code, it)
                }
            }
        }
    }

    override fun centerOnCache() {
        destination?.let {
            // destination may be a selected waypoint rather than the cache, since selectWaypoint
            // overwrites it.
            view?.center(it.latitude, it.longitude, timer.timeFor(cacheCode))
        }
    }

    override suspend fun onMapReady(view: NavigationMapView) {
        // enter the loading state
        setLoading(true)

        // setupMap suspends through the database and any server fetch, so the logged time includes
        // cache loading but not waiting for the first location, which is delivered asynchronously.
        setupMap(view)

        val start = timerStart
        if (start != null) {
            // Elapsed time is now minus attach time, e.g. attached at 1000 ms and ready at 3500 ms
            // logs 2500.
            analyticsRepo.logMapLoadTime(
                System.currentTimeMillis() - start,
                AnalyticsRepo.MapScreen.NAVIGATION, mapType(userMapPrefs).analyticsName
            )
        } else {
            // timerStart is only set in onViewAttached, so this branch covers a map that became
            // ready without that call.
            Log.d("NavigationMapPresenter", "onMapReady: skipped map analytics because timerstart was null.")
        }
    }

    private suspend fun setupMap(view: NavigationMapView) {

        // true reads from legacyGeocacheRepo.getGeocache, false from
        // geocacheRepo.getLegacyGeocache.
        if (liteMode) {
            log("loading full geocache from db.")
            legacyGeocache = legacyGeocacheRepo.getGeocache(cacheCode)
        } else {
            log("loading lite geocache from db.")
            legacyGeocache = geocacheRepo.getLegacyGeocache(cacheCode)
        }

        // The server is only contacted when the local lookup returned null.
        if (legacyGeocache != null) {
            log("legacy cache successfully loaded.")
        } else {

            log("legacy cache was null. loading from the server.")

            when (val result = legacyGeocacheRepo.fetchGeocache(cacheCode)) {

                is NavHostLookup.Error -> {
                    // The error value is treated as a NetworkFailure so its details can go into
                    // the crash log.
                    val networkError = result.value as NetworkFailure
                    CrashlyticsLogger.logError(
                        "failed to load legacy cache for code $cacheCode from the server.",
                        networkFailureInfo(networkError)
                    )

                    log("legacy cache was null. error loading from the server..")

                    // Returns before initializeMap, so stub, waypoints and destination stay null
                    // and the screen stays in its loading state apart from the error.
                    view.showLoadError()
                    return
                }
                is NavHostLookup.Success -> {
                    log("legacy cache was null. successfully loaded from the server..")
                    legacyGeocache = result.value
                }
            }
        }

        // Copies the field into a non-null local so the lambda below captures a fixed value.
        val geocache = legacyGeocache ?: return

        // take(1) makes initializeMap run once per setupMap call, using the first fix only.
        val subscription = locationMonitor.locations()
            // take the first location only.
            .take(1)
            // do all the work in the background.
            .subscribeOn(Schedulers.io())
            // publish results on the main thread.
            .observeOn(AndroidSchedulers.mainThread())

        // Results arrive on the main thread, which initializeMap needs because it calls the view
        // directly.
        subscription.subscribe { location ->
            initializeMap(geocache, view, location)
        }
    }



    private fun initializeMap(geocache: LegacyGeocache, view: NavigationMapView, location: Location) {

        // map to a stub to reduce the number of fields we are keeping around.
        val stub = GeocacheStub(geocache)

        this.stub = stub
        // An initial waypoint's coordinates win over the cache's best coordinates, and the
        // waypoint is also preselected.
        destination = initialWaypoint?.latLng ?: stub.bestLatLng
        selectedWaypoint = initialWaypoint

        // build a list of waypoints for this geocache
        val combinedWaypoints =
            mutableListOf<Waypoint>().apply {
                // Order is the initial waypoint, then the cache's additional waypoints, then the
                // user's own.
                initialWaypoint?.let { add(it) }
                addAll(geocache.additionalWaypoints)
                addAll(geocache.userWaypoints)
            }.toList()

        // dedupe is applied because the initial waypoint may also appear among the cache's own
        // waypoints.
        waypoints = combinedWaypoints.dedupe()

        // destination was assigned just above from the waypoint or the stub.
        val stubLocation = destination!!
        view.setCompassTarget(stubLocation)
        view.setUserLocation(location)

        view.initMap(
            user.referenceCode, location, destination!!, stub,
            waypoints, initialWaypoint, LocationSource(locationMonitor), userPrefsToState(
                userSharedPrefs
            )
        )

        // exit the loading state
        view.showLoading(false, false)
        // Leaves the loading state directly rather than through setLoading, passing false as the
        // second showLoading argument.
        view.setCompassVisible(true)
    }

    override fun onUserNavigating(navigating: Boolean) {
        // Any navigation event ends loading, whatever the navigating value.
        setLoading(false)
    }

    override fun onPinClicked(pin: MapPin) {
        // Geocache pins refresh, waypoint pins select, and any other pin is ignored.
        if (MapPins.isGeocache(pin)) {
            // we clicked the geocache pin, refresh so the details fragment comes back
            refreshGeocache(true)
        }
        // if we clicked a waypoint, set it
        else if (MapPins.isWaypoint(pin)) {
            selectWaypoint(pin, true)
        }
    }

    override fun onMapRecentered() {
        view?.recenter()
    }

    override fun onPause() {
        view?.pause()
    }

    override fun onResume() {
        view?.resume()
    }

    override fun onCodeShared() {
        // pass the event to the view if we have a cache.
        stub?.let { view?.shareCode(it.code) }
    }

    override fun onLocationUpdated(lastUserLatLng: LatLng) {

        // A selected waypoint takes priority; only when none is selected is the cache stub shown
        // and logged.
        selectedWaypoint?.let { waypoint ->

            view?.showDestination(
                waypoint.latLng,
                waypoint.description,
                waypoint.geocacheCode, waypoint.isUserWaypoint, legacyGeocache?.correctedLatLng
            )

            // Distance is the spherical distance in metres from the user to the current
            // destination; the suggested flag is false when suggestedCodes has no value yet.
            analyticsRepo.logNavigation(
                "Navigation Screen",
                AnalyticsFormat.distance(
                    SphericalUtil.computeDistanceBetween(lastUserLatLng, destination)
                ),
                waypoint.name,
                AnalyticsFormat.bool(
                    suggestedCachesFlow.suggestedCodes.value?.contains(waypoint.geocacheCode) ?: false
                ),
                AnalyticsFormat.bool(SelectionBus.current() == waypoint.geocacheCode),
                user.membershipType
            )

        } ?: kotlin.run {

            // Without a resolved stub, nothing is shown or logged.
            stub?.let { stub ->
                view?.showDestination(
                    stub.bestLatLng,
                    stub.name, stub.code, false, legacyGeocache?.correctedLatLng
                )

                // The target label depends on whether the loaded cache has corrected coordinates.
                analyticsRepo.logNavigation(
                    "Navigation Screen",
                    AnalyticsFormat.distance(SphericalUtil.computeDistanceBetween(lastUserLatLng, destination)),
                    if (legacyGeocache?.correctedLatLng != null)
                        "Corrected coordinates"
                    else "Posted coordinates",
                    AnalyticsFormat.bool(suggestedCachesFlow.suggestedCodes.value?.contains(stub.code) ?: false),
                    AnalyticsFormat.bool(SelectionBus.current() == stub.code),
                    user.membershipType
                )
            }
        }
    }

    private fun recordVisit(time: Long?, formattedTarget: String) {
        ANALYTICS.logNavigationTarget(app, time, formattedTarget)
    }

    /**
     * Holds the view passed at onStart directly, not the presenter's nullable view reference.
     */
    class CompassSubscriber(private val view: NavigationMapView) : CompassListener<Float>() {
        override fun onNext(t: Float) {
            view.setCompass(t)
        }
    }

    /**
     * called when the user clicks a waypoint on the map.
     */
    override fun selectWaypoint(pin: MapPin, isUserInitiated: Boolean) {

        // waypoints is null until initializeMap runs, so clicks before then do nothing.
        val selected = waypoints ?: return

        // bail early if the pin is unknown.
        val waypoint = selected.firstOrNull { WaypointPins.pinId(it) == pin.id }
            ?: return

        // The pin was matched by comparing WaypointPins.pinId of each waypoint with pin.id, and it
        // is selected even if it has no coordinates.
        selectedWaypoint = waypoint

        recordVisit(timer.timeFor(cacheCode), AnalyticsFormat.waypoint(waypoint))

        view?.setTitle(waypoint.description)

        val latLng = waypoint.latLng

        // A waypoint without coordinates updates the title and analytics but keeps the previous
        // destination and compass target.
        if (latLng != null) {
            destination = latLng
            view?.setCompassTarget(latLng)

            val stub = stub
            if (stub != null) {
                // The proximity target is only moved when a stub exists, with the flag true when
                // this cache is the current selection.
                proximityMonitor.setWaypointTarget(
                    latLng,
                    SelectionBus.current() == stub.code, stub, waypoint
                )
            }
        }
    }

    private fun log(message: String) {}

    companion object
}
