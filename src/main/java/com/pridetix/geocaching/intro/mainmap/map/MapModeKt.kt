/*
 * Helps the main map find a pin's renderer and switch map modes. findPin reads the current
 * snapshot of a renderer list. adjustMode writes a requested mode into the shared MapStateStore
 * and returns whatever the store holds after the write, so callers see the stored state rather
 * than their own request.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.map.rendering.MapClusterRenderer
import com.pridetix.geocaching.intro.map.rendering.MapPinItem
import com.pridetix.geocaching.intro.map.rendering.getRefCode
import kotlinx.coroutines.flow.StateFlow
import app.mapcache.MapStateStore

/**
 * This does a linear scan of the flow's current value without suspending or collecting. It returns
 * the first renderer whose ref code equals the pin's, or null when the list is empty or nothing
 * matches.
 */
fun StateFlow<List<MapClusterRenderer>>.findPin(mapPinData: MapPinItem): MapClusterRenderer? {
    return this.value.find {
        it.getRefCode() == mapPinData.refCode
    }
}


fun MapMode.adjustMode(): MapMode {
    return when (this) {
        is MapMode.Prefab -> {
            // Here apply returns MapStateStore itself, so the trailing mapMode reads the mode
            // after the target has been cleared and the new mode set.
            MapStateStore.apply {
                clearTarget(MapStateStore.target)

                setMapMode(this@adjustMode)
            }.mapMode
        }
        is MapMode.PrefabSelection -> {
            // Keep the current prefab, if any, as the selection
            val currentPrefab = MapStateStore.mapMode
            MapStateStore.setMapMode(
                if (currentPrefab is MapMode.Prefab) {
                    // For example, if the store holds Prefab p, any PrefabSelection request stores
                    // PrefabSelection(p); otherwise the request is stored unchanged.
                    MapMode.PrefabSelection(currentPrefab)
                } else {
                    this
                }
            )

            // This returns the store's value rather than this, since it may differ from the
            // request.
            return MapStateStore.mapMode
        }
        is MapMode.ToggleMode -> {
            MapStateStore.setMapMode(this)
            return MapStateStore.mapMode
        }
    }
}
