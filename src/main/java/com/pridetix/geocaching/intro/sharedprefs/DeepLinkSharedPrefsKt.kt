/*
 * Keeps a deep-link flag and its coordinates in a separate preferences file, as extensions on
 * CoreSharedPrefs using its context. Coordinates are stored as floats, so saving narrows the
 * doubles and reading widens them back.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

/**
 * Reads false if the flag was never saved.
 */
fun CoreSharedPrefs.isFromDeepLink(): Boolean = context.getSharedPrefs(DeepLinkSharedPrefs.NAME) {
    getBoolean("fromDeepLink", false)
}

fun CoreSharedPrefs.saveFromDeepLink(fromDeepLink: Boolean) = context.editSharedPrefs(DeepLinkSharedPrefs.NAME) {
                putBoolean("fromDeepLink", fromDeepLink)
            }

/**
 * If neither key was written, the lambda builds a LatLng of 0.0, 0.0 from the 0f defaults.
 */
fun CoreSharedPrefs.readDeepLinkLatLng(): LatLng? {
    return context.getSharedPrefs(DeepLinkSharedPrefs.NAME) {
        LatLng(getFloat("deepLinkLat", 0f).toDouble(), getFloat("deepLinkLng", 0f).toDouble())
    }
}

fun CoreSharedPrefs.saveDeepLinkLatLng(latLng: LatLng) = context.editSharedPrefs(DeepLinkSharedPrefs.NAME) {
                putFloat("deepLinkLat", latLng.latitude.toFloat())
                    .putFloat("deepLinkLng", latLng.longitude.toFloat())
            }

internal object DeepLinkSharedPrefs {
    /**
     * All four functions read and write this one preferences file.
     */
    const val NAME = "com.welviro.intro.sharedprefs.deeplink"
}
