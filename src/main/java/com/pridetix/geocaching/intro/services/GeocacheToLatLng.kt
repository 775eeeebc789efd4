/*
 * Converts a geocache into a map LatLng from its coordinates.
 */
package com.pridetix.geocaching.intro.services

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.types.LegacyGeocache
import rx.functions.Func1

internal object GeocacheToLatLng : Func1<LegacyGeocache, LatLng> {
    /**
     * LatLng clamps latitude to -90..90 and wraps longitude into -180..180.
     */
    override fun call(t: LegacyGeocache) = LatLng(t.latitude, t.longitude)
}
