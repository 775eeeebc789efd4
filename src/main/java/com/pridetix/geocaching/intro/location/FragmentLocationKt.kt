/*
 * Starts and stops fused-provider location updates for a fragment, feeding the single callback
 * owned by LocationViewModel. startLocationUpdates registers that callback on the main looper with
 * the high-accuracy request built here, and stopLocationUpdates removes the same object, so both
 * need the same view model.
 */
package com.pridetix.geocaching.intro.location

import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

private const val UPDATE_FASTEST_INTERVAL = 1000L

/**
 * Works out to 5000 ms: updates are asked for about every five seconds but may arrive as often as
 * every second.
 */
private const val UPDATE_INTERVAL = UPDATE_FASTEST_INTERVAL * 5

fun Fragment.createLocationRequest() =
    LocationRequest
        .create()
        .setInterval(UPDATE_INTERVAL)
        .setFastestInterval(UPDATE_FASTEST_INTERVAL)
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

fun Fragment.stopLocationUpdates(viewModel: LocationViewModel) {
    viewModel.getLocationCallback().hashCode()
    LocationServices
        .getFusedLocationProviderClient(this.requireContext())
        .removeLocationUpdates(viewModel.getLocationCallback())
}

/**
 * Needs an attached fragment, since requireContext throws otherwise.
 */
fun Fragment.startLocationUpdates(viewModel: LocationViewModel) {
    viewModel.getLocationCallback().hashCode()
    LocationServices
        .getFusedLocationProviderClient(this.requireContext())
        .requestLocationUpdates(createLocationRequest(), viewModel.getLocationCallback(), Looper.getMainLooper())
}
