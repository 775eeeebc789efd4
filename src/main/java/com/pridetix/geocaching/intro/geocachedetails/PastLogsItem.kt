/*
 * Draws the past logs row for the cache, passing the model's isRemoteConfigEnabled flag through
 * unchanged and forwarding each action the row reports to onAction.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.types.LegacyGeocache

class PastLogsItem(
    private val geocache: LegacyGeocache,
    private val model: GeocacheDetailsViewModel,
    private val onAction: (GeocacheDetailsAction) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        pastLogsRow(geocache, model.isRemoteConfigEnabled) { onAction(it) }
    }
}
