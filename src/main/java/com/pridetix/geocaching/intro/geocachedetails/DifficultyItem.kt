/*
 * Draws the item built by difficultyTerrainSize for this cache, and passes each action that
 * composable reports to onAction unchanged.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.types.LegacyGeocache

class DifficultyItem(
    private val geocache: LegacyGeocache,
    private val onAction: (GeocacheDetailsAction) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        difficultyTerrainSize(geocache) { onAction(it) }
    }
}
