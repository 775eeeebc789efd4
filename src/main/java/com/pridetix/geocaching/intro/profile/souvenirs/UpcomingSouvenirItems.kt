/*
 * Renders one upcoming souvenir as a lazy list item, picked by index from the list derived from
 * the held state.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.pridetix.geocaching.intro.network.souvenirs.UpcomingSouvenirData

internal class UpcomingSouvenirItems(
    private val upcoming: State<List<UpcomingSouvenirData>?>,
) {
    @Composable
    fun renderUpcomingItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must fall inside the list returned for the current state.
        val item = upcomingListFrom(upcoming)[index]

        UpcomingSouvenirListItem(upcomingSouvenir = item)
    }
}
