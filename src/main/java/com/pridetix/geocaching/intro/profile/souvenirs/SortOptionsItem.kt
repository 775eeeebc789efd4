/*
 * Renders the sort menu header for the souvenir list, taking its name from the view model and its
 * choices from the header options.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SortOptionsItem(
    private val model: SouvenirsViewModel,
    private val headerOptions: SouvenirsHeaderOptions,
    private val onAction: (SouvenirsListAction) -> Unit
) {
    // Dispatches the chosen sort option
    private fun sortOptionSelected(option: SouvenirSortOptions) {
        onAction(SouvenirsListAction.SortOptionSelected(option = option))
    }

    @Composable
    fun renderSortOptions(scope: LazyItemScope) {
        // A selected option is wrapped in a SortOptionSelected action and passed to the caller's
        // handler; this class keeps no selection state of its own.
        SouvenirSortMenu(
            SouvenirSortByHeader(
                name = model.headerNameState,
                options = headerOptions.sortOption,
                onSelect = { option -> sortOptionSelected(option) }
            ),
            true
        )
    }
}
