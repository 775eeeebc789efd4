/*
 * Gives every cluster renderer a shared MapPinRenderer that styles each pin's marker options just
 * before the marker is created.
 */
package app.map.pins

import android.content.Context
import app.prefs.UserMapPrefs
import app.state.CacheDownloader
import app.state.ItemsStateHolder
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * Provides a common map marker implementation for rendered cache pins
 */
abstract class PinClusterRenderer(
    private val context: Context,
    map: GoogleMap,
    mapPinManager: PinManager,
    userMapPrefs: UserMapPrefs,
    forYouPinsFlow: ItemsStateHolder
) :
    DefaultClusterRenderer<MapPin>(context, map, mapPinManager) {
    /**
     * Public so that PinManager can reach selection and highlight state through its renderer.
     */
    val pinStyle = MapPinRenderer(context, userMapPrefs, forYouPinsFlow)

    override fun onBeforeClusterItemRendered(pinData: MapPin, markerOptions: MarkerOptions) {
        val downloadDestination = CacheDownloader.destination
        // True when the download destination's refCode equals this pin's; with no destination, the
        // comparison of null with a refCode gives false.
        val isDownloading = downloadDestination?.refCode == (pinData.refCode ?: "")
        if (isDownloading) pinData.refCode
        pinStyle.applyPinToOptions(markerOptions, pinData, isDownloading)
    }
}
