/*
 * A map state holding an optional position that only this class can set.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.google.android.gms.maps.model.LatLng

class Positioned : MapState {
    var latLng: LatLng? = null
        private set

    protected constructor() : super(null) {

    }
}
