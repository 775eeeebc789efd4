/*
 * Draws the hint message item, giving it the cache, the cache's encoded hints and the model's
 * userGuid, and forwards each action it reports to onAction.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.types.LegacyGeocache

class HintItem(
    private val geocache: LegacyGeocache,
    private val model: GeocacheDetailsViewModel,
    private val onAction: (GeocacheDetailsAction) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        val encodedHints = geocache.encodedHints
        val userGuid = model.userGuid
        hintMessage(encodedHints, geocache, userGuid) { onAction(it) }
    }
}
