/*
 * Draws the owner card, telling it whether model.isOwnCache reports this cache as own, and
 * forwards the card's actions to onAction.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.types.LegacyGeocache

class OwnerCardItem(
    private val geocache: LegacyGeocache,
    private val model: GeocacheDetailsViewModel,
    private val onAction: (GeocacheDetailsAction) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        val isOwn = model.isOwnCache(geocache)
        ownerCard(geocache, isOwn) { onAction(it) }
    }
}
