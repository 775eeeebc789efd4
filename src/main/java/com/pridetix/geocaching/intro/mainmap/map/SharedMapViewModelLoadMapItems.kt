/*
 * MapMode.Prefab loads its own prefab items, while FlagMode and PrefabMode search at the camera
 * position and update the list.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.google.android.gms.maps.model.CameraPosition

internal fun loadMapItems(mode: MapMode, model: SharedMapViewModel, position: CameraPosition) =
    when (mode) {
        is MapMode.Prefab -> model.loadPrefabItems(mode)
        is MapMode.FlagMode, is MapMode.PrefabMode -> {
            with(model) {
                trySearching(position, updateList = true)
            }
        }
    }
