/*
 * Feeds locations from a LocationMonitor to a Google Maps LocationSource listener: activate
 * subscribes and forwards each emitted location to the map, and deactivate unsubscribes.
 */
package com.pridetix.geocaching.intro.navigationmap

import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.LocationSource.OnLocationChangedListener
import com.pridetix.geocaching.intro.location.LocationMonitor
import rx.Subscription

class MapLocationSource(private val locationMonitor: LocationMonitor): LocationSource {
    private var subscription: Subscription? = null

    override fun activate(locationChangedListener: OnLocationChangedListener) {
        subscription = locationMonitor.locationObservable.subscribe { locationChangedListener.onLocationChanged(it) }
    }

    override fun deactivate() {
        // Does nothing if activate has not yet been called.
        subscription?.unsubscribe()
    }

}
