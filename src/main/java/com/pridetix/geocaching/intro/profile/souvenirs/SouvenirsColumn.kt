/*
 * Lays out a row of souvenirs as equal-width cells on the theme background; tapping a cell sends a
 * PageChanged action with that souvenir's id.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

class SouvenirsColumn(
    private val souvenirs: List<Souvenir2>,
    private val onAction: (SouvenirsListAction) -> Unit
) {
    private fun onSouvenirClicked(souvenir: Souvenir2) {
        // The action carries the souvenir's id, not its position in this row.
        onAction(SouvenirsListAction.PageChanged(souvenir.id))
    }

    @Suppress("MagicNumber")
    @Composable
    fun renderSouvenirs(scope: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background.asColor())
                .padding(horizontal = 8.dp)
        ) {
            // Every cell, whether item or spacer, gets weight 1f, so two souvenirs and one spacer
            // each take a third; above three souvenirs the spacer range is empty and the items
            // share the width.
            souvenirs.forEach { souvenir ->
                SouvenirGridItem(souvenir, modifier = Modifier.weight(1f), onClick = { onSouvenirClicked(souvenir) })
            }
            // Empty cells keep the items of a short row as wide as in a full row of three
            for (i in 0 until 3 - souvenirs.size) Spacer(Modifier.weight(1f))
        }
    }
}
