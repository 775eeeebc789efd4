package com.pridetix.geocaching.intro.mainmap.map

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition

/**
 * Moves the camera to desired position after the map is ready.
 */
class CameraPositionCallback(private val position: CameraPosition?) : OnMapReadyCallback {
	override fun onMapReady(map: GoogleMap) {
		// moveCamera applies the position instantly, without animation, once onMapReady has
		// supplied the map.
		map.moveCamera(CameraUpdateFactory.newCameraPosition(position!!))
	}
}
