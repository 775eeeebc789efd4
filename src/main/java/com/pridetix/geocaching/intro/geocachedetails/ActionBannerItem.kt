/*
 * Draws the action banner as a lazy list item, passing the cache and the view model's hint and
 * survey flags, and sends the banner's actions to onAction.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.types.LegacyGeocache

class ActionBannerItem(
    private val geocache: LegacyGeocache,
    private val model: GeocacheDetailsViewModel,
    private val onAction: (GeocacheDetailsAction) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        // Both flags are read from the model each time Content runs, so the item keeps no copy of
        // them.
        actionBanner(
            geocache,
            isHintsEnabled = model.isHintsEnabled(),
            isSurveyEnabled = model.isSurveyEnabled(),
            onAction = onAction
        )
    }
}
