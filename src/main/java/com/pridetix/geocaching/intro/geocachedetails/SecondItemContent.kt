/*
 * Fills one lazy-list item with the trackables row, passing the held geocache and action callback
 * unchanged to trackablesRow.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.types.LegacyGeocache

internal class SecondItemContent(
    private val geocache: LegacyGeocache,
    private val onAction: (GeocacheDetailsAction) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        trackablesRow(geocache, onAction)
    }
}
