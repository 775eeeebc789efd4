/*
 * Draws the map sliver with a marker that the view model builds for this cache; a tap sends a Home
 * action for the cache.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.types.LegacyGeocache

class MapSliverItem(
    private val geocache: LegacyGeocache,
    private val model: GeocacheDetailsViewModel,
    private val onAction: (GeocacheDetailsAction) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        val mapPin = model.buildCacheMarker(geocache)
        mapSliver(mapPin) {
            // Taps are ignored while the cache is unpublished, so no Home action is sent for it.
            if (!geocache.isUnpublished) {
                onAction(GeocacheDetailsAction.Home(geocache))
            }
        }
    }
}
