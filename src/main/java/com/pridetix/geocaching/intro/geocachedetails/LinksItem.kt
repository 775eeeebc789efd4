/*
 * Draws the links row for the cache, giving it the model's userGuid read when composed, and passes
 * each action the row reports on to onAction.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.types.LegacyGeocache

class LinksItem(
    private val geocache: LegacyGeocache,
    private val model: GeocacheDetailsViewModel,
    private val onAction: (GeocacheDetailsAction) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        val userGuid = model.userGuid
        linksRow(geocache, userGuid) { onAction(it) }
    }
}
