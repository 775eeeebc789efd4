/*
 * Adapts the app's location stream to a map LocationSource: activate subscribes to
 * locationMonitor.locations() and passes each location on to the map's listener.
 */
package com.pridetix.geocaching.intro.navigationmap

import com.google.android.gms.maps.LocationSource
import com.pridetix.geocaching.intro.location.LocationMonitor
import rx.Subscription

class NavigationLocationSource(
    private val locationMonitor: LocationMonitor
) : LocationSource {

    private var subscription: Subscription? = null

    override fun activate(locationChangedListener: LocationSource.OnLocationChangedListener) {
        subscription = locationMonitor.locations().subscribe { location ->
            locationChangedListener.onLocationChanged(location)
        }
    }

    override fun deactivate() {
        // The ?. makes deactivate do nothing if activate never ran.
        subscription?.unsubscribe()
    }
}
