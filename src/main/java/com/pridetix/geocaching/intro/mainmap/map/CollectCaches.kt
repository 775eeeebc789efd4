package com.pridetix.geocaching.intro.mainmap.map

import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.GameboardItem
import gameboard.toMapPins
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Maps a list of GameboardItems to MapPins, refreshes the menu, adds pins to the map
 */
internal suspend fun NewMapFragment.collectCaches(
    caches: List<GameboardItem>
) {
    // convert to MapPins
    val mapPins = caches.toMapPins(mapViewModel.filterSettings)

    // pins are rendered and the menu refreshed on the main thread
    withContext(Dispatchers.Main) {
        // Pin conversion runs on the caller's dispatcher; only rendering and menu invalidation
        // switch to Main, as required by @MainThread.
        renderPinsAndRefreshMenu(mapPins)
    }
}
