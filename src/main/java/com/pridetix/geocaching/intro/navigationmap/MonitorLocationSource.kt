/*
 * Feeds the location monitor's observable to a Google Maps LocationSource. activate subscribes and
 * passes each emitted Location to the map's listener through LocationChangedAction, and deactivate
 * ends that subscription.
 */
package com.pridetix.geocaching.intro.navigationmap

import android.location.Location
import com.google.android.gms.maps.LocationSource
import com.pridetix.geocaching.intro.location.LocationMonitor
import rx.Subscription
import rx.functions.Action1

class MonitorLocationSource(private val locationMonitor: LocationMonitor) : LocationSource {

	private var subscription: Subscription? = null

	override fun activate(locationChangedListener: LocationSource.OnLocationChangedListener) {
		subscription = locationMonitor.locationObservable.subscribe(LocationChangedAction(locationChangedListener))
	}

	override fun deactivate() {
		// The safe call makes this a no-op if activate was never called.
		subscription?.unsubscribe()
	}


	/**
	 * Bridges the RxJava callback to the map listener.
	 */
	private class LocationChangedAction(private val listener: LocationSource.OnLocationChangedListener) : Action1<Location> {
		override fun call(location: Location) {
			listener.onLocationChanged(location)
		}
	}
}
