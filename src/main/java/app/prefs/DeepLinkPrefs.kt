/*
 * Stores a deep-link map position and a "came from a deep link" flag in one named
 * SharedPreferences file, exposed as read/write extension properties on ContextPrefs. Each getter
 * opens the file through readPreferences and each setter through editPreferences, and private
 * reader and writer extensions handle the keys. The position is split into two doubles kept under
 * separate keys.
 */
package app.prefs

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.util.editPreferences
import com.pridetix.geocaching.intro.util.getDouble
import com.pridetix.geocaching.intro.util.putDouble
import com.pridetix.geocaching.intro.util.readPreferences

private const val DEEP_LINKS_SHARED_PREFS = "com.welviro.intro.sharedprefs.deeplink"

private const val DEEP_LINK_LNG_DOUBLE = "deepLinkLngDouble"
private const val DEEP_LINK_LAT_DOUBLE = "deepLinkLatDouble"
private const val FROM_DEEP_LINK = "fromDeepLink"

/**
 * Missing keys read as 0.0, so a position that was never written comes back as LatLng(0.0, 0.0),
 * not null.
 */
private fun SharedPreferences.readDeepLinkLatLng(): LatLng =
    LatLng(
        getDouble(DEEP_LINK_LAT_DOUBLE, 0.0),
        getDouble(DEEP_LINK_LNG_DOUBLE, 0.0)
    )

/**
 * Writes latitude, then returns the Editor from the longitude put, so both keys land in the same
 * edit.
 */
private fun Editor.writeDeepLinkLatLng(latLng: LatLng): Editor {
    putDouble(DEEP_LINK_LAT_DOUBLE, latLng.latitude)
    return putDouble(DEEP_LINK_LNG_DOUBLE, latLng.longitude)
}

var ContextPrefs.deepLinkLatLng: LatLng
    get() = prefContext.readPreferences(
        DEEP_LINKS_SHARED_PREFS
    ) {
        readDeepLinkLatLng()
    }
    set(latLng) = prefContext.editPreferences(
        DEEP_LINKS_SHARED_PREFS
    ) {
        writeDeepLinkLatLng(latLng)
    }


/**
 * Reads false when the key has never been written.
 */
private fun SharedPreferences.readFromDeepLink(): Boolean = getBoolean(FROM_DEEP_LINK, false)

private fun Editor.writeFromDeepLink(value: Boolean) = putBoolean(FROM_DEEP_LINK, value)

var ContextPrefs.isFromDeepLink: Boolean
    get() = prefContext.readPreferences(
        DEEP_LINKS_SHARED_PREFS
    ) {
        readFromDeepLink()
    }
    set(value) = prefContext.editPreferences(
        DEEP_LINKS_SHARED_PREFS
    ) {
        writeFromDeepLink(value)
    }
