package com.pridetix.geocaching.intro.map.rendering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import store.TargetLocationStore

/**
 * The cluster renderer is responsible for delegating to the [PinRenderer] to update the bitmap styles on the map.
 */
abstract class BasePinClusterRenderer(private val context: Context, map: GoogleMap, clusterManager: PinClusterManager)
    : DefaultClusterRenderer<MapPinItem>(context, map, clusterManager) {

    val pinRenderer = PinRenderer(context)

    // Render individual pin markers when they are visible
    // Note the SDK uses the MarkerOptions properties to initialize the Marker Builder
    override fun onBeforeClusterItemRendered(pinData: MapPinItem, markerOptions: MarkerOptions) {
        // Selection comes from TargetLocationStore at render time, not from
        // pinRenderer.selectedTitle. Pins re-rendered after reclustering keep their selected style
        // from the store.
        val selectedAtRender = TargetLocationStore.target

        // A null target means no pin is rendered as selected.
        val selection = selectedAtRender?.refCode == pinData.refCode

        if (selection) {
            "onBeforeClusterItemRendered: selected: ${pinData.refCode}"
        }

        pinRenderer.applyToOptions(markerOptions, pinData, selection)
    }
}
