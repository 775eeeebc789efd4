/*
 * Draws the description row of the cache details list. The row shows a fixed title and icon with
 * the cache's combined description text, and a tap sends a Description action carrying the cache's
 * code.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.ui.componentlibrary.CacheDetailsRow
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.pridetix.geocaching.intro.util.combinedDescription

/**
 * Holds no state of its own. The cache and the callback are fixed when the item is built, so
 * showing a different cache needs a new item.
 */
class CacheDescriptionItem(
    private val geocache: LegacyGeocache,
    private val onAction: (GeocacheDetailsAction) -> Unit
) {
    /**
     * The state is the constant ComponentState.Default, so the row looks the same for every cache.
     */
    @Composable
    fun LazyItemScope.Content() {
        // A tap anywhere on the row opens the description of this cache, named by its code.
        CacheDetailsRow(
            title = stringResource(id = R.string.description),
            desc = geocache.combinedDescription(),
            displayIcon = painterResource(id = R.drawable.cache_details_desc2),
            componentState = ComponentState.Default,
            onClick = {
                onAction(GeocacheDetailsAction.Description(geocache.code))
            }
        )
    }
}
