/*
 * Shares one fused location request among all collectors of updates and derives a flow that
 * reports a geocache only while the device is near it. The first collector requests updates on the
 * main looper. The callback pushes each latest fix into a shared flow that replays one value, and
 * the request is removed once no collector remains. getCloseToCacheFlow pairs those fixes with a
 * geocache flow.
 */
package com.pridetix.geocaching.intro.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger.debug
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.util.toLatLng
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import geo.isCloseEnough

/**
 * An encapsulation of the upstream location flow that sends location updates
 * whenever there is a new downstream collector and stops when all downstream collectors complete.
 */
class LocationFlow(
  private val context: Context,
  priority: Int,
  intervalMillis: Long,
  private val tag: String = "LOCATION_FLOW"
) {

  /**
   * Updates arrive at the given interval and priority, and only after the device has moved at
   * least 1 meter.
   */
  private val request =
    LocationRequest.Builder(
      intervalMillis
    )
      .setPriority(priority)
      .setMinUpdateDistanceMeters(1F)
      .build()

  /**
   * locationState is read only when a result arrives, which is after construction, so declaring it
   * further down does not matter. Results without a lastLocation are ignored.
   */
  private val callback = object : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
      result.lastLocation?.let {
        locationState.tryEmit(it)
      }
    }
  }

  /**
   * With replay 1 and DROP_OLDEST, tryEmit always succeeds, and a new collector first receives the
   * latest fix.
   */
  private val locationState = MutableSharedFlow<Location>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  val updates = locationState.asSharedFlow().onStart {
    // Requests updates only while at most one subscriber is counted, so later collectors share the
    // request that is already running.
    if (locationState.subscriptionCount.value <= 1) {
      requestUpdates()
    }
  }.onCompletion {
    // Removes the request once no subscriber remains; a later collector starts it again through
    // onStart.
    if (locationState.subscriptionCount.value == 0) {
      removeUpdates()
    }
  }

  private fun removeUpdates() {
    LocationServices.getFusedLocationProviderClient(context)
      .removeLocationUpdates(callback)
  }

  private fun requestUpdates() {
    // Either fine or coarse permission is enough. With neither, only a debug log is written and no
    // fixes arrive.
    if (ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
      ) != PackageManager.PERMISSION_GRANTED &&
      ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_COARSE_LOCATION
      ) != PackageManager.PERMISSION_GRANTED
    ) {
      debug(tag, "No location permissions.")
    } else {
      LocationServices.getFusedLocationProviderClient(context)
        .requestLocationUpdates(request, callback, Looper.getMainLooper())
    }
  }

  fun getCloseToCacheFlow(geocacheFlow: Flow<LiteGeocacheEntity?>): Flow<LiteGeocacheEntity?> {
    // combine emits once both flows have a value and again on each change. A null cache gets
    // Double.MAX_VALUE as its distance and yields null. Otherwise the cache is passed on only when
    // isCloseEnough accepts the distance in meters, and null is emitted when it does not.
    return updates.combine(geocacheFlow) { location, cache ->
      val distance = cache?.let { SphericalUtil.computeDistanceBetween(location.toLatLng(), it.postedCoordinates.toLatLng()) } ?: Double.MAX_VALUE
      cache?.takeIf { isCloseEnough(distance) }
    }
  }
}
