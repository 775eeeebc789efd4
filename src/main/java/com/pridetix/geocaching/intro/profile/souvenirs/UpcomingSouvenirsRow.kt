/*
 * Lays out upcoming souvenirs as one full-width row on the primary background, with each souvenir
 * in a cell of equal weight and empty spacers padding the row out to three cells.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.network.souvenirs.UpcomingSouvenirData
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

internal class UpcomingSouvenirsRow(
    private val upcomingSouvenirs: List<UpcomingSouvenirData>,
) {
    @Composable
    fun renderUpcomingColumn(scope: LazyItemScope) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.primaryBackground.asColor())
                    .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            upcomingSouvenirs.forEach {
                UpcomingSouvenirGridItem(souvenir = it, modifier = Modifier.weight(1f))
            }

            // Fill the remaining slots so the row always holds three equal-width cells
            repeat(3 - upcomingSouvenirs.size) {
                // Example: two souvenirs leave one spacer, so each of the three cells takes a
                // third of the width inside the 8dp side padding. With more than three souvenirs
                // the count is negative, repeat runs zero times, and every souvenir still gets an
                // equal share.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
