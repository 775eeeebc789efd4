/*
 * Fills one lazy-list item with the waypoints row, giving waypointsRow the geocache's hasWaypoints
 * result along with the geocache and callback.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.types.LegacyGeocache

internal class ThirdItemContent(
    private val geocache: LegacyGeocache,
    private val onAction: (GeocacheDetailsAction) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        waypointsRow(geocache.hasWaypoints(), geocache, onAction)
    }
}
