/*
 * Runs the flow for hiding a cache. It offers a stored last position and live location updates,
 * then checks whether a chosen point is available through the repo. If it is, it asks the repo to
 * hide a cache there. hideState marks a request in flight, while locationState holds the outcome
 * until resetLocationState clears it. The class also formats a geocoded address and logs the hide
 * to analytics.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.util.GeocodingUtil
import com.pridetix.geocaching.intro.util.LocationConverter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import location.LastLocationStore
import prefs.UserMapPrefs

class HideCacheViewModel(
    private val hideCacheRepo: HideCacheRepo,
    locationFlow: LocationFlow,
    private val analyticsRepo: AnalyticsRepo,
    private val userMapPrefs: UserMapPrefs
) : ViewModel() {

    /**
     * Each coordinate falls back to 0.0 when no last location is stored, so the starting point can
     * be (0.0, 0.0).
     */
    var lastLatitude: Double = LastLocationStore.lastKnownLatLng()?.latitude ?: 0.0
        private set
    var lastLongitude: Double = LastLocationStore.lastKnownLatLng()?.longitude ?: 0.0
        private set
    /**
     * Built once at construction from the values above, so it only reflects the position stored at
     * that moment.
     */
    val lastLatLng = LatLng(lastLatitude, lastLongitude)
    val latLngFlow = locationFlow.locationUpdates().map { LocationConverter.toLatLng(it) }

    private val _locationState = MutableStateFlow<LocationState>(LocationState.LocationIdle)
    val locationState: StateFlow<LocationState> get() = _locationState

    private val _hideState: MutableStateFlow<HideState> = MutableStateFlow(HideState.Idle)
    val hideState: StateFlow<HideState> get() = _hideState

    /**
     * Loading is published before the coroutine starts, so observers see it for the whole
     * availability check and any follow-up hide request.
     */
    fun deliverLocationAvailabilityResults(latLng: LatLng) {
        _hideState.value = HideState.Loading
        viewModelScope.launch {
            // An available location is followed up by a second repo request whose result is published instead
            when (val loc = hideCacheRepo.checkLocationAvailability(latLng)) {
                LocationState.LocationAvailable -> {
                    _locationState.value = hideCacheRepo.hideCache(latLng)
                }
                else -> _locationState.value = loc
            }
            // Runs only after every repo call above has returned.
            _hideState.value = HideState.Idle
        }
    }

    /**
     * Because a StateFlow drops equal values, resetting to idle lets a later identical result,
     * such as a second CacheHideSuccess, be emitted again.
     */
    fun resetLocationState() {
        _locationState.value = LocationState.LocationIdle
    }

    fun formatAddress(context: Context, location: LatLng): String {
        val (address, state) = GeocodingUtil.addressParts(
            context,
            location.latitude,
            location.longitude
        )
        // Parts "A" and "B" are joined as "A, B".
        return "$address, $state"
    }

    /**
     * Tags the event with the map type currently stored in the user's map prefs.
     */
    fun logHideCache(refCode: Long) {
        analyticsRepo
            .logMapScreenEvent(
                refCode,
                AnalyticsRepo.MapScreen.HIDE_CACHE,
                userMapPrefs.currentMapType()
            )
    }

    sealed class LocationState {
        data object LocationAvailable : LocationState()
        data object LocationIdle : LocationState()
        data object CacheHideSuccess : LocationState()
        data class CacheHideError(private val errorMessage: String) : LocationState()
        data class LocationUnavailable(val code: String) : LocationState()
        data class LocationError(val errorMessage: String) : LocationState()
    }

    sealed class HideState {
        data object Idle : HideState()
        data object Loading : HideState()
    }
}
