/*
 * Turns fused-location callbacks into a StateFlow of LocationState that subclasses inherit and
 * observers collect. The two callback handlers write the private MutableStateFlow, and state
 * exposes it read-only.
 */
package com.pridetix.geocaching.intro.location

import android.location.Location
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.util.toLatLng
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class LocationStateSource : BaseViewModel() {
    companion object

    /**
     * Holds IndeterminateState until the first callback changes it, and only locationCallback
     * writes it.
     */
    private val stateFlow = MutableStateFlow<LocationState>(LocationState.IndeterminateState)

    val state: StateFlow<LocationState>
        get() = stateFlow

    sealed class LocationState {
        object IndeterminateState : LocationState() {
            override fun toString(): String {
                return "LocationState.Indeterminate"
            }
        }

        object NoLocationState : LocationState() {
            override fun toString(): String {
                return "LocationState.NoLocation"
            }
        }

        class LocationFix(val location: Location) : LocationState() {
            override fun toString(): String {
                return "LocationState.Location(${location.latitude}, ${location.longitude})"
            }

            /**
             * StateFlow skips a value equal to the current one, so this equality decides whether a
             * repeated fix is emitted.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LocationFix) return false

                if (location != other.location) return false

                return true
            }

            override fun hashCode(): Int {
                return location.hashCode()
            }
        }
    }

    val locationCallback = object : LocationCallback() {
        override fun onLocationAvailability(availability: LocationAvailability?) {
            // A null or unavailable report sets NoLocationState, while an available one leaves the
            // state as it is.
            if (availability == null || !availability.isLocationAvailable) {
                stateFlow.value = LocationState.NoLocationState
            }
        }

        override fun onLocationResult(result: LocationResult?) {
            val location = result?.lastLocation
            // the message is built but not logged
            "User location received: ${location?.toLatLng()} "
            when {
                // The elvis operator binds tighter than <, so a null location compares
                // Float.MAX_VALUE and fails, and location is non-null when !! runs. An accuracy of
                // 12 becomes a fix, while 80 matches no branch and keeps the prior state.
                location?.accuracy ?: Float.MAX_VALUE < 50 -> {
                    stateFlow.value = LocationState.LocationFix(location!!)
                }
                location == null -> stateFlow.value = LocationState.NoLocationState
            }
        }
    }
}
