/*
 * Renders a geocache's attribute row inside a lazy list item and sends attribute clicks to the
 * supplied callback.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.types.LegacyGeocache

internal class GeocacheDetailsItemContent(
    private val geocache: LegacyGeocache,
    private val onPhotosClick: (GeocacheLogType) -> Unit
) {

    @Composable
    fun LazyItemScope.renderItem() {
        // Each attribute click goes straight to onPhotosClick, with no extra handling.
        attributesRow(geocache = geocache, onAttributeClicked = onPhotosClick::invoke)
    }
}
