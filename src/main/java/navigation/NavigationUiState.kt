package navigation

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.util.toLatLng

/**
 * One frame of the navigation map: the user's fix, the destination, the fix accuracy (m), the
 * smoothed compass heading, whether the map recenters, and the map padding (not recentering,
 * vertical offset in px).
 */
data class NavigationUiState(
    val userLocation: Location,
    val destinationLatLng: LatLng,
    val accuracy: Float,
    val heading: Float,
    val recenterMap: Boolean,
    val mapPadding: Pair<Boolean, Int>
) {
    val userLatLng: LatLng
        get() = userLocation.toLatLng()
}
