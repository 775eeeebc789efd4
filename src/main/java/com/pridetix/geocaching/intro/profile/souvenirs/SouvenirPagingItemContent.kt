/*
 * Renders one souvenir row from a fixed list and turns its clicks into a page-change action sent
 * through the callback given at construction.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2

internal class SouvenirPagingItemContent(
    private val souvenirs: List<Souvenir2>,
    private val onAction: (SouvenirsListAction) -> Unit,
) {
    private fun onItemClicked(
        onAction: (SouvenirsListAction) -> Unit,
        position: Int,
    ) = onAction(SouvenirsListAction.PageChanged(position))

    @Composable
    fun renderSouvenirItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within the list; an out-of-range index throws instead of rendering a
        // row.
        val item = souvenirs[index]

        item.LineItem(
            modifier = Modifier,
            onClick = { onItemClicked(onAction, it) },
        )
    }
}
