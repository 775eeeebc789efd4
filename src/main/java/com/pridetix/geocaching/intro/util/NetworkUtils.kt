/*
 * Helpers for checking connectivity and formatting distances from a Context. isNetworkAvailable
 * takes a one-time snapshot of the active network's transports. The fragment variant and the
 * composable state both reuse it, the composable as its starting value. ConnectivityCallback then
 * pushes live changes until the composable leaves composition.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import app.state.CacheDownloader
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate

/**
 * Measures from CacheDownloader's selected position to coord and truncates to whole meters before
 * formatting; with no selected position the text is empty.
 */
fun Context.getDistanceText(coord: Coordinate) =
    CacheDownloader.selectedLatLng?.let { ConversionUtils.formatDistance(this,
        it.distanceMeters(coord.toLatLng()).toInt())
    } ?: ""

@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    Log.i("isNetworkAvailable", "Checking network info..")
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    Log.i("isNetworkAvailable", "connectivityManager: $connectivityManager")

    // A missing active network, or missing capabilities for it, both count as offline.
    val network = connectivityManager.activeNetwork ?: return false
    val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
    Log.i("isNetworkAvailable", "activeNetworkInfo: $activeNetwork")
    // Only these four transports count as connected; a network carrying no other listed transport
    // yields false.
    return when {
        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
        else -> false
    }
}

fun Fragment.isFragmentNetworkAvailable(): Boolean {
    // requireContext throws while the fragment is not attached, so call this only when it is.
    val context = requireContext()
    return context.isNetworkAvailable()
}

@Composable
fun rememberNetworkConnectivityState(
    context: Context = LocalContext.current
): State<Boolean> {
    // The starting value is read once, when the state is first produced; later changes arrive only
    // through the registered callback.
    return produceState(initialValue = context.isNetworkAvailable()) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = ConnectivityCallback(this)

        try {
            connectivityManager.registerDefaultNetworkCallback(callback)
        } catch (we: Exception) {
            // registration failures are ignored; the state keeps its initial value
        }

        // need to unregister on dispose
        awaitDispose {
            // Unregistering when the composable leaves composition stops the callback from writing
            // into a disposed state scope.
            unregisterCallback(connectivityManager, callback)
        }
    }
}

private fun unregisterCallback(
    connectivityManager: ConnectivityManager,
    callback: ConnectivityCallback
) {
    try {
        connectivityManager.unregisterNetworkCallback(callback)
    } catch (we: Exception) {
        // unregistration failures are ignored
    }
}
