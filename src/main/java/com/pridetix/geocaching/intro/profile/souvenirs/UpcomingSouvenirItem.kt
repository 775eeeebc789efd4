/*
 * Renders the upcoming souvenir at a given index of the observed list as a list item.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.pridetix.geocaching.intro.network.souvenirs.UpcomingSouvenirData

class UpcomingSouvenirItem(
    private val upcomingState: State<List<UpcomingSouvenirData>>
) {
    @Composable
    fun renderUpcomingItem(scope: LazyItemScope, index: Int) {
        // Reading the state here recomposes on list changes; an index beyond the current list
        // throws.
        val list = upcomingState.value
        val data = list[index]
        UpcomingSouvenirListItem(souvenir = data)
    }
}
