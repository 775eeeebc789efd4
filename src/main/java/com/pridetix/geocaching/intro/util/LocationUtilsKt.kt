/*
 * Provides coordinate helpers for rounding, distance, near-origin tests and conversion. It also
 * lazily resolves a LocationManager from the context LaunchDarkly exposes, so isLocationEnabled
 * answers false instead of throwing when none exists.
 */
@file:JvmName("LocationUtilsKt")

package com.pridetix.geocaching.intro.util

import android.location.Location
import android.location.LocationManager
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import kotlin.LazyThreadSafetyMode
import kotlin.math.round

/**
 * Scales by 10^decimalPlaces, rounds with ties to even, then scales back. With 2 places, 12.3456
 * becomes 1234.56, then 1235, then 12.35, and 0.125 becomes 12.5, then 12, then 0.12. Zero or
 * negative places round to a whole number.
 */
fun roundTo(num: Double, decimalPlaces: Int): Double {
    var digitsToShiftSigFigs = 1.0
    for (i in 0 until decimalPlaces) {
        digitsToShiftSigFigs *= 10
    }
    val shiftedLatitude = num * digitsToShiftSigFigs

    val roundedLatitude: Double = round(shiftedLatitude)

    return roundedLatitude / digitsToShiftSigFigs
}

fun LatLng.distanceMeters(otherLatLng: LatLng) =
        FloatArray(3).apply {
            Location.distanceBetween(latitude, longitude, otherLatLng.latitude, otherLatLng.longitude, this)
        }[0]

fun isLocationEnabled(): Boolean {
    return try {
        getLocationManager().isLocationEnabled
    } catch (e: Throwable) {
        // Any failure counts as location disabled.
        false
    }
}

fun LatLng.isNearOrigin() = (latitude in -0.005..0.005 && longitude in -0.005..0.005)

fun Location.toLatLng() = LatLng(latitude, longitude)

// Resolved lazily from LaunchDarkly's context; throws if no LocationManager is available.
private val lazyLocationManager: LocationManager by lazy(LazyThreadSafetyMode.PUBLICATION) {
    // In PUBLICATION mode a failed initializer leaves the value unset, so the next call tries
    // again.
    requireLocationManager()
}

fun getLocationManager(): LocationManager = lazyLocationManager

private fun requireLocationManager(): LocationManager {
    val manager = findLocationManager()
    if (manager == null) {
        throw IllegalArgumentException("LocationManager unavailable in this environment")
    }
    return manager
}

private fun findLocationManager(): LocationManager? {
    return try {
        val app = LaunchDarkly.getContext()
        app?.getSystemService(LocationManager::class.java)
    } catch (_: Exception) {
        null
    }
}
