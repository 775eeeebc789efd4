/*
 * Drives a first-run map tutorial: once the map is ready it finds the user's position, loads
 * nearby onboarding caches and a recommended-cache list in parallel, and then picks one cache to
 * feature. The picked cache, the camera position and the tutorial progress are written to shared
 * state (CacheDownloader, map and suggestion prefs) for the main screen to use. Dialog page
 * changes then advance the tutorial, bump the stored suggestion count and log analytics events.
 * Most exits end by opening the main screen with the recommended cache's reference code or
 * navigating there directly.
 */
package com.pridetix.geocaching.intro.onboarding

import app.analytics.AnalyticsLogger
import android.location.Location
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.logCrashlyticsMessage
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.search.SearchRepository
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.NetworkMonitor
import com.pridetix.geocaching.intro.util.networkToListItem
import com.pridetix.geocaching.intro.util.roundTo
import com.pridetix.geocaching.intro.util.networkToDatabaseGeocache
import com.pridetix.geocaching.intro.util.toCoordinate
import com.pridetix.geocaching.intro.util.toGeocacheStub
import com.pridetix.geocaching.intro.util.toLatLng
import app.state.CacheDownloader
import app.state.ItemsStateHolder
import app.database.GeocacheDatabaseHelper
import app.geocode.GeocacheCodeConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import onboardingmap.pickRecommendedCache
import app.prefs.FtueSuggestionPrefs
import app.prefs.UserMapPrefs
import app.remoteconfig.RemoteConfigDebugPrefs

/**
 * Coroutines launched here run on the Main dispatcher under a SupervisorJob, so a failing launched
 * coroutine does not cancel the others.
 */
class OnboardingMapPresenter(
    private val dbHelper: GeocacheDatabaseHelper,
    private val locationMonitor: LocationMonitor,
    private val user: UserProfile,
    private val networkMonitor: NetworkMonitor,
    private val userMapPrefs: UserMapPrefs,
    private val ftueSuggestionFlowState: FtueSuggestionPrefs,
    private val remoteConfigSharedPrefs: RemoteConfigDebugPrefs,
    private val searchRepository: SearchRepository,
    private val geocacheApi: GeocacheApi,
    private val forYouPinsFlow: ItemsStateHolder
) : OnboardingPresenter(), CoroutineScope {
    /**
     * A getter rather than a stored value, so it can refer to coroutineScope even though that
     * property is declared after it.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope
    private val coroutineScope = SupervisorJob() + Dispatchers.Main
    private val geoApplication = GeoApplication.instance
    private lateinit var userLatLng: LatLng
    /**
     * Set only on the success path of loadCachesAndRecommended. onStop, onNext and onPageSelected
     * read recommendedCache, so calling them before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recommendedCaches: List<GeocacheListItem2>
    private lateinit var recommendedCache: GeocacheListItem2

    /**
     * The far corner for zoomToBounds, paired with userLatLng.
     */
    private lateinit var furthest: LatLng

    companion object

    /**
     * Reads the prefs on every access, so right after setSuggestionStep it returns the new value.
     */
    private val suggestionStep: Int
        get() = ftueSuggestionFlowState.suggestionCount

    private val geocodeConverter = GeocacheCodeConverter()

    override fun onStart() {
        this.cancel()
    }

    override fun onStop() {
        view?.openMainAndFinish(recommendedCache.referenceCode)
    }

    override fun onResume() {
        if (!networkMonitor.isConnected()) {
            view?.navigateToMain()
        }
    }

    /**
     * Requests the caches only while connected.
     */
    override fun onMapReady(map: GoogleMap) {
        // Without a connection nothing is requested, and onResume sends the user on to the main screen instead.
        if (!networkMonitor.isConnected()) return
        launch {

            val result = locationMonitor.getLocationObservableAsResult()

            val location: Location? = when (result) {
                is ApiResult.Success -> result.value
                is ApiResult.Failure -> null
            }

            // Falls back to a fixed position when no location is available
            userLatLng = location?.toLatLng() ?: LatLng(47.648967, -122.348117)
            // Only stores the camera position in the map prefs; the map itself is not moved here.
            moveCamera(CameraPosition.builder().target(LatLng(userLatLng.latitude, userLatLng.longitude)).zoom(14f).build())
            view?.onLocationChanged(location)

            // Starts both requests before awaiting either, so they run concurrently. The results
            // are then awaited in order and passed on together.
            val geocacheListJob = async {
                searchRepository.getGeocachesForOnboarding(userLatLng)
            }

            val recommendedGeocacheJob = async {
                val coordinate = userLatLng.toCoordinate()
                getRecommendedGeocachesWithParams(coordinate, 10)
            }

            val cachesList = geocacheListJob.await()
            val recommendedResult = recommendedGeocacheJob.await()
            loadCachesAndRecommended(cachesList, recommendedResult)
        }
    }

    private suspend fun getRecommendedGeocachesWithParams(
        coordinate: Coordinate,
        i: Int
    ): ApiResult<List<GeocacheListItem2>, NetworkFailure> = geocacheApi.getRecommendedCaches(coordinate, limit = i)

    private fun loadCachesAndRecommended(
        list: List<LiteGeocacheData>,
        result: ApiResult<List<GeocacheListItem2>, NetworkFailure>
    ) {
        // Connectivity is checked again because the requests above may have taken a while.
        if (!networkMonitor.isConnected()) {
            view?.navigateToMain()
            return
        }

        // Continues only when the downloader is idle and at least one cache came back. Otherwise
        // it logs the download state and goes to the main screen. Because the list is non-empty,
        // list.last() below cannot throw.
        if (CacheDownloader.downloadState.value == CacheDownloader.CacheDownloadState.Idle &&
            list.isNotEmpty()
        ) {
            when (result) {
                is ApiResult.Failure -> {
                    view?.navigateToMain()
                }

                is ApiResult.Success -> {
                    val networkListItem = result.value.map { it.networkToListItem() }
                    dbHelper.saveGeocacheList(networkListItem)

                    // Takes index 100 from long lists and the last item from shorter ones. For
                    // example, 250 caches use the 101st entry, while 40 caches use entry 39.
                    furthest = if (list.size > 100) list[100].liteGeocache.postedCoordinates.toLatLng()
                    else list.last().liteGeocache.postedCoordinates.toLatLng()

                    recommendedCaches = result.value

                    // Whatever pickRecommendedCache returns also becomes
                    // CacheDownloader.cacheName. It sets the stored camera target and the summary
                    // tray.
                    recommendedCache = pickRecommendedCache(recommendedCaches)
                        .also {
                            CacheDownloader.cacheName = it.referenceCode
                            // Only caches whose caller data has neither a dnf nor a found value
                            // are published as pins.
                            launch { forYouPinsFlow.setItems(recommendedCaches.filter { cache -> cache.callerSpecificData.dnf == null && cache.callerSpecificData.found == null }
                                .map { listItem -> listItem.referenceCode }) }
                            moveCamera(CameraPosition.builder().target(LatLng(it.coordinates.latitude, it.coordinates.longitude)).zoom(14f).build())
                            launch {
                                view?.zoomToBounds(userLatLng, furthest)
                                // The second argument is true only for users with zero finds.
                                view?.showCaches(list, user.findCount == 0)
                                view?.showSummaryTray(it.toGeocacheStub())

                                // The first dialog page is shown only to users with zero finds.
                                view?.setupDialogs(user.findCount == 0)

                                view?.dismissLoadingDialog()
                            }
                        }
                }
            }
        } else {
            logCrashlyticsMessage(
                "OnboardingMapPresenter",
                "Failed to create OnboardingMap. Error:\n + ${CacheDownloader.downloadState.value}"
            )
            view?.navigateToMain()
        }
    }


    override fun onPageSelected(position: Int) {
        // Pages 0 and 1 open the cache details, page 2 consumes the suggestion, later pages open the cache
        when (position) {
            2 -> {
                view?.advanceDialog(3, true)
                view?.setNavigationButtonsVisible(true)
                setTutorialActive(true)
                // Stores the cache as the navigation destination before the count is bumped.
                recommendedCache.also {
                    CacheDownloader.destination =
                        CacheDownloader.Destination.Cache(
                            it.referenceCode,
                            it.coordinates.toLatLng(),
                            it.name
                        )
                }
                // The count is bumped before logging, so the events below see the new value. For
                // example, a stored count of 2 becomes 3, which logs both "Consume suggested
                // cache" and "Suggested caches tutorial ended".
                setSuggestionStep(suggestionStep + 1)

                // This is the last known position, not userLatLng. When it is null, no distance is
                // logged.
                val distance = locationMonitor.lastLocation?.toLatLng()

                AnalyticsLogger.logTutorial(
                    geoApplication,
                    "Consume suggested cache",
                    suggestionStep,
                    recommendedCache.favoritePoints,
                    if (distance != null) roundTo(
                        SphericalUtil.computeDistanceBetween(
                            distance,
                            recommendedCache.coordinates.toLatLng()
                        ) / 1609, 3
                    ) else null,
                        recommendedCache.referenceCode,
                    geocodeConverter.convert(recommendedCache.referenceCode)
                )
                if (suggestionStep == 3) {
                    AnalyticsLogger.logTutorial(
                        geoApplication,
                        "Suggested caches tutorial ended",
                        suggestionStep
                    )
                }
            }
            // Same destination update as page 2, but it advances the dialog to 4, focuses the
            // cache on the map and logs nothing.
            0, 1 -> {
                view?.advanceDialog(4, true)
                view?.setNavigationButtonsVisible(true)
                setTutorialActive(true)
                recommendedCache.also {
                    CacheDownloader.destination =
                        CacheDownloader.Destination.Cache(
                            it.referenceCode,
                            it.coordinates.toLatLng(),
                            it.name
                        )
                    // The cache is converted to its database form for focusCache.
                    view?.focusCache(it.networkToDatabaseGeocache(), true)
                }
                setSuggestionStep(suggestionStep + 1)
            }
            else -> {
                // Any position other than 0, 1 or 2 ends the tutorial, including negative
                // positions.
                view?.openMainAndFinish(recommendedCache.referenceCode)
            }
        }
    }

    private fun moveCamera(position: CameraPosition) {
        userMapPrefs.cameraPosition = position
    }

    /**
     * Despite the parameter name, this only writes hasSeenFullFtue. Both callers pass true.
     */
    private fun setTutorialActive(completed: Boolean) {
        ftueSuggestionFlowState.hasSeenFullFtue = completed
    }

    override fun onNext() {
        view?.openMainAndFinish(recommendedCache.referenceCode)
    }

    /**
     * Persists the count that the suggestionStep getter reads back.
     */
    private fun setSuggestionStep(step: Int) {
        ftueSuggestionFlowState.suggestionCount = step
    }
}
