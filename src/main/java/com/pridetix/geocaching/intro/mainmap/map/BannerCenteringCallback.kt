package com.pridetix.geocaching.intro.mainmap.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.pridetix.geocaching.intro.views.MapBanner
import maputils.isDefaultPosition

/**
 * Shows the banner when the camera is not at the default position and the banner isn't already visible.
 */
class BannerCenteringCallback(private val banner: MapBanner) : OnMapReadyCallback {

	override fun onMapReady(map: GoogleMap) {
		val cameraPosition = map.cameraPosition
		// Shows the banner only once the camera is off the default position; an already visible
		// banner is left alone.
		if (!isDefaultPosition(cameraPosition) && !banner.isBannerVisible()) {
			banner.show()
		}
	}
}
