/*
 * Lays out a row of upcoming souvenirs as equal-width, non-clickable cells on the theme
 * background, padding short rows with spacers.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.network.souvenirs.UpcomingSouvenirData
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

@Suppress("MagicNumber")
class UpcomingSouvenirsColumn(
    private val list: List<UpcomingSouvenirData>
) {
    @Composable
    fun renderUpcomingColumn(scope: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background.asColor())
                .padding(horizontal = 8.dp)
        ) {
            // Each cell has weight 1f, so one souvenir plus two spacers gives it a third of the
            // padded width, while more than three souvenirs leave the spacer range empty and split
            // the width among them all.
            list.forEach { souvenir ->
                UpcomingSouvenirGridItem(souvenir = souvenir, modifier = Modifier.weight(1f))
            }
            // Empty cells keep the items of a short row as wide as in a full row of three
            for (i in 0 until 3 - list.size) Spacer(Modifier.weight(1f))
        }
    }
}
