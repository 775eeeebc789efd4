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
 * Description row built from combinedDescription of the cache, with a fixed icon and the default
 * component state.
 */
class CacheDescriptionItem(
    private val geocache: LegacyGeocache,
    private val onAction: (GeocacheDetailsAction) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        // A tap anywhere on the row raises CodeClicked with this cache's code rather than an
        // action specific to the description.
        CacheDetailsRow(
            title = stringResource(id = R.string.description),
            desc = combinedDescription(geocache),
            displayIcon = painterResource(id = R.drawable.cache_details_desc2),
            componentState = ComponentState.Default,
            onClick = {
                GeocacheDetailsAction.CodeClicked(geocache.code)
                onAction(GeocacheDetailsAction.CodeClicked(geocache.code))
            }
        )
    }
}
