/*
 * Backs a waypoint edit screen. It loads a geocache for a waypoint, mirrors coordinates into
 * Compose text fields, saves edits through WaypointRepo and checks puzzle solutions through
 * GeocacheApi. Loading and saving report through loadStateFlow, and solution checks report through
 * solutionStateFlow. formatCoordinates fills the degree, minute and hemisphere fields from a
 * LatLng, and toLatLng and checkWaypoint read them back, so those fields are the state shared
 * between display and checking. Failed checks draw down one attempt counter, which a single timer
 * restores to ten.
 */
package com.pridetix.geocaching.intro.geocachedetails.viewmodels

import android.content.Context
import android.view.View

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.waypoint.copyWithId

import app.state.CacheDownloader

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.EditWaypointActivity
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.model.WaypointRepo
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.services.WaypointSyncWorker
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.worker.LorraViaWorker
import com.squareup.otto.Bus

import kotlin.math.absoluteValue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EditWaypointViewModel : ViewModel {

    constructor(
        geocacheApi: GeocacheApi,
        legacyGeocacheRepo: LegacyGeocacheRepo,
        waypointRepo: WaypointRepo,
        locationFlow: LocationFlow,
        bus: Bus
    ) {
        this.geocacheApi = geocacheApi
        this.geocacheRepo = legacyGeocacheRepo
        this.waypointRepo = waypointRepo
        this.locationFlow = locationFlow
        this.bus = bus
    }

    private val geocacheApi: GeocacheApi
    private val geocacheRepo: LegacyGeocacheRepo
    private val waypointRepo: WaypointRepo
    val locationFlow: LocationFlow
    val bus: Bus

    /**
     * Timer that restores attemptsRemaining. While it is still running, later checks don't start
     * another one.
     */
    private var job: Job? = null
    /**
     * Goes down by one on each failed check and is reported in SolutionState.Error. It is only
     * changed on the main thread, by the decrement in checkSolution and by the reset timer.
     */
    private var attemptsRemaining = 10

    /**
     * Evaluated once, on first access. Later changes to CacheDownloader.selectedLatLng are not
     * picked up.
     */
    val currentLatLng
            by lazy { currentLatLngOrZero() }

    private val solutionState = MutableStateFlow<SolutionState>(SolutionState.Idle)
    val solutionStateFlow: StateFlow<SolutionState> = solutionState

    private val loadState = MutableStateFlow<LoadState>(LoadState.Idle)
    val loadStateFlow: StateFlow<LoadState> = loadState

    /**
     * Editor fields. The hemisphere flags carry the sign, and formatCoordinates writes the degree
     * text without a sign.
     */
    val isNorth = mutableStateOf(true)
    val latDegrees = mutableStateOf("")
    val latMinutes = mutableStateOf("")
    val isEast = mutableStateOf(true)
    val lngDegrees = mutableStateOf("")
    val lngMinutes = mutableStateOf("")
    val description = mutableStateOf("")

    /**
     * A fresh waypoint that only knows its geocache code, used when the screen opens without an
     * existing waypoint.
     */
    private fun buildWaypoint(geocache: LegacyGeocache): Waypoint =
        Waypoint.Builder()
            .setGeocacheCode(geocache.code)
            .build()

    /**
     * Re-reads the stored row by localId so the saved copy carries its current id. If no row
     * exists yet, the waypoint is returned unchanged.
     */
    suspend fun getUpdatedWaypoint(waypoint: Waypoint): Waypoint {
        val updatedLocal = waypointRepo.loadWaypointByLocalId(waypoint.localId)
        return if (updatedLocal != null) waypoint.copyWithId(updatedLocal.id)
        else waypoint
    }

    fun visibilityFor(geocache: LegacyGeocache, waypoint: Waypoint?): Int =
        if (hasSolutionChecker(waypoint, geocache)) View.VISIBLE else View.GONE

    fun loadGeocache(refCode: String, waypoint: Waypoint?) {
        description.value = waypoint?.description ?: ""
        viewModelScope.launch(Dispatchers.Default) {
            // Runs off the main thread. A null result, meaning no geocache was found, becomes
            // LoadState.Error.
            val fullGeocache = geocacheRepo.loadFullGeocache(refCode)
            loadState.value = fullGeocache?.let {
                LoadState.Loaded(it, waypoint ?: buildWaypoint(it))
            } ?: LoadState.Error
        }
    }

    suspend fun fetchWaypoint(localId: Int) = waypointRepo.loadWaypointByLocalId(localId)

    /**
     * Reads the editor fields, not the waypoint's stored position. The waypoint's own split
     * degrees and minutes are passed alongside each field pair.
     */
    fun toLatLng(waypoint: Waypoint): LatLng {
        val lat = ConversionUtils.splitDegreesMinutes(waypoint.latitude)
        val lng = ConversionUtils.splitDegreesMinutes(waypoint.longitude)
        return LatLng(
            ConversionUtils.parseCoordinate(latDegrees.value, latMinutes.value, isNorth.value, lat),
            ConversionUtils.parseCoordinate(lngDegrees.value, lngMinutes.value, isEast.value, lng)
        )
    }

    fun saveWaypointAsync(waypoint: Waypoint, cache: LegacyGeocache) {
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            // This is the waypoint's own toLatLng(), not this class's toLatLng(waypoint), so the
            // editor fields are not read here.
            val latLng = waypoint.toLatLng()

            // Partially hidden takes precedence over cache coordinate. Only the last branch adds a
            // waypoint as user-created.
            when {
                waypoint.isPartiallyHidden -> waypointRepo.updateAdditionalWaypointCoordinates(
                    waypoint,
                    latLng
                )
                // This branch needs the waypoint to have a position, because of the non-null
                // assertion.
                waypoint.isCacheCoordinate -> waypointRepo.updateCacheCoordinates(
                    waypoint,
                    latLng!!
                )
                else -> {
                    val waypointWithId = getUpdatedWaypoint(waypoint)
                    waypointRepo.addUserWaypoint(waypointWithId, waypoint.geocacheCode)
                }
            }
            // Sync work is scheduled and the event is posted only after the repository write
            // returns. LoadState.Finish follows them.
            WaypointSyncWorker.schedule()
            LorraViaWorker.schedule(GeoApplication.instance)
            bus.post(EditWaypointActivity.WaypointSavedEvent(cache))

            loadState.value = LoadState.Finish
        }
    }

    fun formatCoordinates(context: Context, latLng: LatLng) {
        // Only strictly positive values count as north or east, so exactly 0.0 shows as south or
        // west. For example, latitude -33.5 sets isNorth to false, and the degree text is built
        // from the absolute value.
        isNorth.value = latLng.latitude > 0.0
        isEast.value = latLng.longitude > 0.0

        with(ConversionUtils.splitDegreesMinutes(latLng.latitude)) {
            latDegrees.value = context.getString(R.string.degrees_format_with_symbol, first.absoluteValue)
            latMinutes.value = context.getString(R.string.minutes_format_with_symbol, second)
        }

        with(ConversionUtils.splitDegreesMinutes(latLng.longitude)) {
            lngDegrees.value = context.getString(R.string.degrees_format_with_symbol, first.absoluteValue)
            lngMinutes.value = context.getString(R.string.minutes_format_with_symbol, second)
        }
    }

    /**
     * All four conditions must hold for true: a waypoint is present, it is not user-created, the
     * geocache has an applicable solution-checker attribute, and the waypoint is a cache-type or
     * partially hidden waypoint.
     */
    fun hasSolutionChecker(waypoint: Waypoint?, geocache: LegacyGeocache): Boolean = when {
        waypoint == null -> false
        waypoint.isUserCreated -> false
        geocache.attributes.none { it.id == Attribute.SOLUTION_CHECKER.id && it.isApplicable }
        -> false
        else -> waypoint.isCacheType || waypoint.isPartiallyHidden
    }

    fun checkSolution(latLng: LatLng, refCode: String) {
        // Set before launching, so the UI sees Loading at once.
        solutionState.value = SolutionState.Loading

        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // The one-second delay and the API call run concurrently. Awaiting the delay first
                // means a result never appears in under a second, but a slower call adds no extra
                // wait.
                val delayed = async { delay(1000L) }
                val checked = async {
                    geocacheApi.checkSolution(refCode, latLng)
                }

                delayed.await()

                when (val result = checked.await()) {
                    is ApiResult.Failure -> {
                        // The decrement runs on Main, the same thread as the reset timer. Starting
                        // from 10, the first failure reports 9.
                        val remaining = withContext(Dispatchers.Main) { --attemptsRemaining }
                        solutionState.value = SolutionState.Error(
                            when (result.error) {
                                is NetworkFailure.TooManyRequests -> 0
                                else -> remaining
                            })
                    }
                    is ApiResult.Success -> {
                        solutionState.value = SolutionState.Success(latLng)
                    }
                }
            }
        }

        // This return only skips starting a new timer; the check launched above still runs. The
        // ten-minute window counts from the first check, and later checks within it don't extend
        // it.
        job?.run { if (!isCompleted) return }
        job = viewModelScope.launch {
            // Reset attempts 10 minutes after the timer starts
            delay(600_000L)
            attemptsRemaining = 10
        }
    }

    fun checkWaypoint(waypoint: Waypoint) {
        // Uses the editor fields and the waypoint's geocache code as the reference code.
        val latLng = toLatLng(waypoint)
        checkSolution(latLng, waypoint.geocacheCode)
    }

    fun clearSolutionState() {
        solutionState.value = SolutionState.Idle
    }

    private companion object {

        /**
         * Falls back to (0, 0) when CacheDownloader.selectedLatLng is null.
         */
        fun currentLatLngOrZero(): LatLng {
            return CacheDownloader.selectedLatLng?.run { LatLng(latitude, longitude) } ?: LatLng(0.0, 0.0)
        }
    }

}
