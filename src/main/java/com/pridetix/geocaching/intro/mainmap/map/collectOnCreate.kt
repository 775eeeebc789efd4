package com.pridetix.geocaching.intro.mainmap.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Extension to execute collectors on Google Map fragment creation.
 * @param scope used to spawn the subscriber coroutines
 */
fun GoogleMapFragment.collectOnCreate(scope: CoroutineScope) {
    // Each collect suspends, so every flow gets its own coroutine. Map items are collected on IO,
    // and the other two flows on Main.
    scope.launch(Dispatchers.IO) {
        collectMapItems()
    }

    scope.launch(Dispatchers.Main) {
        collectLocationState()
    }

    scope.launch(Dispatchers.Main) {
        collectMapEvents()
    }

    binding.mapSwiveler.setScope(scope)
}
