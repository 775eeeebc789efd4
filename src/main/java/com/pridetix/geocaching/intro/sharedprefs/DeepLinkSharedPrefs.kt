/*
 * Keeps one deep-link location and a flag for whether a deep link arrived, in one preferences
 * file. No keys carry an account prefix, so the values are shared across accounts.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.prefs.ContextProvider
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getDouble
import com.pridetix.geocaching.intro.util.getSharedPrefs
import com.pridetix.geocaching.intro.util.putDouble

private const val GC_APP_PREF_NAME = "com.welviro.intro.sharedprefs.deeplink"

/**
 * Missing coordinates default to 0.0 each, so with nothing stored this returns LatLng(0.0, 0.0).
 * Only the fromDeepLink flag tells that apart from a real point.
 */
internal fun ContextProvider.getDeepLinkLatLng(): LatLng {
    return context.getSharedPrefs(GC_APP_PREF_NAME) {
        LatLng(getDouble("deepLinkLatDouble", 0.0), getDouble("deepLinkLngDouble", 0.0))
    }
}

internal fun ContextProvider.getFromDeepLink(): Boolean {

    return context.getSharedPrefs(GC_APP_PREF_NAME) { getBoolean("fromDeepLink", false) }
}

fun ContextProvider.setDeepLinkLatLng(latLng: LatLng) {
    // Both coordinates are written in the same edit block.
    context.editSharedPrefs(GC_APP_PREF_NAME) {
        putDouble("deepLinkLatDouble", latLng.latitude)
        putDouble("deepLinkLngDouble", latLng.longitude)
    }
}

fun ContextProvider.setFromDeepLink(value: Boolean) {
    context.editSharedPrefs(GC_APP_PREF_NAME) { putBoolean("fromDeepLink", value) }
}
