/*
 * Runs a geocache map search around a point and decides when a new one is needed. A search uses
 * the stored filter preferences, saves non-empty results to the local database, and takes 80% of
 * the farthest result's distance as a circle of covered area. That circle, plus the center and
 * time saved in private SharedPreferences, lets searchIfNeeded skip points already covered within
 * the last day. Progress goes out through a BehaviorSubject of LoadingState. onStart and onStop
 * keep a count of active starts, and onResume only searches while that count is above zero.
 */
package com.pridetix.geocaching.intro.model

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.welviro.api.geocache.GeocacheService
import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.GeocacheSort
import com.welviro.api.type.PagedResponse
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.campaign.treasureids.mapToID
import com.pridetix.geocaching.intro.sharedprefs.SessionSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.getAppliedAttributeIds
import com.pridetix.geocaching.intro.storage.FilterPreferencesStore
import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.types.CircleBounds
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit.RetrofitError

class GeocacheSearcher(override val context: Context, private val dbHelper: GeocacheDatabaseHelper, private val filterPrefs: FilterPreferencesStore, private val geocacheService: GeocacheService):SessionSharedPrefs {

    private val appContext = context
    /**
     * Holds the running search so onStop and a skipped searchIfNeeded can cancel it; it is
     * assigned inside the coroutine, not when search is called.
     */
    private var subscription:

            rx.Subscription? = null
    /**
     * Starts as IDLE_EMPTY; its current value is read back to block overlapping searches and to
     * restore state after cancellation.
     */
    private val loadingState: rx.subjects.BehaviorSubject<LoadingState> =
            rx.subjects.BehaviorSubject.create(LoadingState.IDLE_EMPTY)
    /**
     * Null until restored in init or set by a non-empty search; while null, contains can't be
     * true, so every check searches.
     */
    private var searchBounds: CircleBounds? = null

    private val prefs: SharedPreferences by lazy {
        appContext.getSharedPreferences("com.pridetix.geocaching.intro.model.GeocacheSearch.SHARED_PREFS", Context.MODE_PRIVATE)
    }

    // Restores the search bounds from the stored map search results around the saved center
    init {
        // first() takes only the current stored snapshot, and center() must be non-null because
        // the map step below uses center()!!.
        dbHelper.observeGeocaches(ListInfo.LIST_INFO_MAP_SEARCH.referenceCode,
                false, false)
                .first()
                .filter { center() != null }
                .filter(NonEmptyListFilter)
                .flatMapIterable(ListToIterable)
                .reduce(0.0) { accum: Double, geocache: LegacyGeocache ->
                    val newRadius = Math.max(accum, SphericalUtil.computeDistanceBetween(center(), geocache.latLng))
                    // This only logs; the radius is still kept as computed.
                    if(newRadius > 1.609e+6){ // 1k miles in meters
                        CrashlyticsLogger.logNonFatal("GeocacheSearcher.init-- Search radius: $newRadius is over 1k miles." +
                                " Search location: ${center()}," +
                                " Geocache that is over 1k miles: ${geocache.code}")
                    }
                    newRadius
                }
                .map { radius: Double -> CircleBounds(center()!!, radius * .8) }
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<CircleBounds>() {
                    override fun onNext(bounds: CircleBounds) {
                        // Set asynchronously after construction, once the stored results have been
                        // reduced.
                        searchBounds = bounds
                    }
                })
    }

    /**
     * Set by onResume and cleared only by a non-empty search, so it forces searchIfNeeded to
     * search whatever the bounds say.
     */
    private var pendingSearch = false

    private fun search(latLng: LatLng) {
        // Kept so a search cancelled while still LOADING can fall back to this state.
        val previousState = loadingState.value
        // Emitted before the coroutine starts, so a second searchIfNeeded sees LOADING and does
        // not start another search.
        loadingState.onNext(LoadingState.LOADING)
        GeoApplication.getInstance().launch(Dispatchers.Main) {
            val filters = GeoDatabase.getInstance().userDigitalTreasureFilterPreferenceDao().getAll()
            val filterIds = filters.mapToID()
            subscription = geocacheService.search(
                    300,
                    0,
                    latLng.latitude,
                    latLng.longitude,
                    true,
                    filterPrefs.difficultyRange.first.toDouble(),
                    filterPrefs.difficultyRange.second.toDouble(),
                    filterPrefs.terrainRange.first.toDouble(),
                    filterPrefs.terrainRange.second.toDouble(),
                    filterPrefs.isHideFinds,
                    filterPrefs.isHideCaches,
                    GeocacheSort.DISTANCE,
                    filterPrefs.cacheTypeIds.toTypedArray(),
                    filterPrefs.sizeTypeIds.toTypedArray(),
                    filterIds,
                    getAppliedAttributeIds(),
                    null,
                    filterPrefs.isShowFizzy,
                    null
            )
                    .map { r: PagedResponse<GeocacheListItem> -> r.data }
                    .doOnNext { f -> if (f.isEmpty()) {
                        // An empty page is tagged as a "No Results" error but still flows on and
                        // ends as IDLE_EMPTY.
                        CrashlyticsLogger.logDebug("GeocacheSearcher", "No search results")
                        Analytics.tagEvent("Search Results", Analytics.TrackingProperty("Error", "No Results"))
                    } else {
                        Analytics.tagEvent("Search Results", Analytics.TrackingProperty("Size", f.size.toString()))
                    }
                    }
                    .doOnError { e ->  Analytics.tagEvent("Search Results", Analytics.TrackingProperty("Error", if (e is RetrofitError)"Retrofit:" + e.kind.toString() else "Other Error:" + e::class.java.simpleName)) }
                    .flatMap { t: List<GeocacheListItem> ->
                        rx.Observable.from<GeocacheListItem>(t)
                                .reduce(0.0) { accum: Double, cache: GeocacheListItem ->
                                    val newRadius = Math.max(accum, SphericalUtil.computeDistanceBetween(latLng, LatLng(cache.postedCoordinates.latitude, cache.postedCoordinates.longitude)))
                                    // Logged only; the large radius still becomes the bounds.
                                    if(newRadius > 1.609e+6){ // 1k miles in meters
                                        CrashlyticsLogger.logNonFatal("GeocacheSearcher.search-- Search radius: $newRadius is over 1k miles." +
                                                " Search lat/lng: ${latLng.toString()}," +
                                                " Last known searchCenter: ${center()}," +
                                                " Geocache that is over 1k miles: ${cache.referenceCode}")
                                    }
                                    newRadius
                                }
                                .map { radius: Double -> if(radius == 0.0){
                                    // A zero radius comes from an empty list, where reduce emits
                                    // its 0.0 seed, or from results all at the search point.
                                    CrashlyticsLogger.logNonFatal("GeocacheSearcher.search-- returning a searchBounds of $radius." +
                                            " Search lat/lng: ${latLng.toString()}," +
                                            " Last known searchCenter: ${center()}," +
                                            " Number of caches in search: ${t.size}")}
                                    // Shrinking to 80% keeps the bounds inside the area the
                                    // results cover; a farthest cache at 5,000 m gives a 4,000 m
                                    // circle.
                                    CircleBounds(latLng, radius * .8)
                                }
                                .map { circleBounds: CircleBounds -> Pair(t, circleBounds) }
                    }
                    // The results are stored on the io thread; the state below is set on the main thread.
                    .doOnNext { caches -> if (caches.first.isNotEmpty()) dbHelper.saveMapSearchResults(caches.first) }
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnUnsubscribe { ->
                        if (loadingState.value === LoadingState.LOADING) {
                            // Only a cancellation mid-load takes this path; if a result or error
                            // already set the state, it is left as is.
                            loadingState.onNext(previousState)
                        }
                    }
                    .subscribe(object : SimpleSubscriber<Pair<List<GeocacheListItem>, CircleBounds>>() {

                        // Empty results leave the old bounds, center and pendingSearch alone, so
                        // the next check searches again.
                        override fun onNext(caches: Pair<List<GeocacheListItem>, CircleBounds>) {
                            if (caches.first.isNotEmpty()) {
                                searchBounds = caches.second
                                // Stores the center and timestamp that center() and the 24-hour
                                // check in searchIfNeeded read.
                                saveCenter(latLng)
                                pendingSearch = false
                            }
                            loadingState.onNext(
                                if (caches.first.isEmpty()) LoadingState.IDLE_EMPTY else LoadingState.IDLE_NOT_EMPTY
                            )
                        }

                        // Bounds and center are left unchanged, so the last good area still counts
                        // as covered.
                        override fun onError(e: Throwable) {
                            CrashlyticsLogger.logNonFatal("GeocacheSearcher.search(); emitting geocaches to map- onError. Reason: $e." +
                            " Search latLng: ${latLng.toString()}," +
                            " last known searchCenter: ${center()}," +
                            " last known searchBounds: $searchBounds")
                            loadingState.onNext(LoadingState.ERROR)
                        }
                    })

        }
    }

    /**
     * commit writes synchronously; a null point writes nothing.
     */
    @SuppressLint("ApplySharedPref")
    private fun saveCenter(latLng: LatLng?) {
        latLng?.let {
           prefs.edit()
                    .putFloat(SHARED_PREFS_CENTER_LAT, it.latitude.toFloat())
                    .putFloat(SHARED_PREFS_CENTER_LNG, it.longitude.toFloat())
                   .putLong(SHARED_PREFS_LAST_UPDATED, System.currentTimeMillis())
                   .commit()
        }
    }

    /**
     * Removing the keys makes center() return null, and null bounds make the next searchIfNeeded
     * search.
     */
    fun clear() {
        prefs.edit().clear().apply()
        searchBounds = null
    }

    fun getLoadingState(): rx.subjects.BehaviorSubject<LoadingState> {
        return loadingState
    }

    /**
     * Both keys must be present; the values were stored as floats, so they come back with float
     * precision.
     */
    fun center(): LatLng? {
        return if (prefs.contains(SHARED_PREFS_CENTER_LAT) && prefs.contains(SHARED_PREFS_CENTER_LNG)) {
            LatLng(prefs.getFloat(SHARED_PREFS_CENTER_LAT, 0f).toDouble(), prefs.getFloat(SHARED_PREFS_CENTER_LNG, 0f).toDouble())
        } else {
            null
        }
    }

    /**
     * Raised by onStart and lowered by onStop.
     */
    private var activeCount: Int = 0
    /**
     * Marks a search as pending even when it can't run now, so onStart or the next searchIfNeeded
     * still forces one.
     */
    fun onResume() {
        pendingSearch = true
        if (activeCount > 0 && loadingState.value !== LoadingState.LOADING) {
            center()?.let(::searchIfNeeded)
        }
    }

    /**
     * Unsubscribing sets off doOnUnsubscribe, which restores the earlier state if the search was
     * still loading.
     */
    fun onStop() {
        activeCount--
        subscription?.unsubscribe()
    }

    fun searchIfNeeded(latLng: LatLng) {
        // 86,400,000 ms is 24 hours; with no saved timestamp the default is now, so the data
        // counts as fresh.
        val shouldSearchByTime =  prefs.getLong(SHARED_PREFS_LAST_UPDATED, System.currentTimeMillis()) > (System.currentTimeMillis() - 86_400_000)

        // With 4,000 m bounds, a point 1,000 m from the center, an update 2 hours ago and nothing
        // pending, this is false and no search runs.
        val shouldSearch = pendingSearch || !(searchBounds?.contains(latLng) == true && shouldSearchByTime)

        if (!shouldSearch) {
            // Covered points report IDLE_NOT_EMPTY and cancel any search still in flight.
            loadingState.onNext(LoadingState.IDLE_NOT_EMPTY)
            subscription?.unsubscribe()
        } else if (loadingState.value !== LoadingState.LOADING) {

            // Offline, state goes to ERROR without a request, and pendingSearch stays set.
            if (Util.isNetworkConnected(appContext)) {

                search(latLng)

            } else {
                loadingState.onNext(LoadingState.ERROR)
            }
        }
    }

    /**
     * The count goes up before onResume so its activeCount check can pass.
     */
    fun onStart() {
        activeCount++
        if (pendingSearch) {
            onResume()
        }
    }

    /**
     * IDLE_EMPTY and IDLE_NOT_EMPTY say whether the last finished search, or a skipped check, had
     * results.
     */
    enum class LoadingState {
        LOADING, IDLE_EMPTY, IDLE_NOT_EMPTY, ERROR
    }

    /**
     * Keys in the private prefs file that hold the last search center and update time.
     */
    companion object {
        private const val SHARED_PREFS_CENTER_LAT = "com.pridetix.geocaching.intro.model.GeocacheSearch.CENTER_LAT"
        private const val SHARED_PREFS_CENTER_LNG = "com.pridetix.geocaching.intro.model.GeocacheSearch.CENTER_LNG"
        private const val SHARED_PREFS_LAST_UPDATED = "com.pridetix.geocaching.intro.model.GeocacheSearch.LAST_UPDATED"
    }
}
