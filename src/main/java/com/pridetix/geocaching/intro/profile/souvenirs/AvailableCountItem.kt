/*
 * Renders a section header titled with the count of upcoming souvenirs and a localized label; four
 * entries give "4" followed by the label text.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.souvenirs.UpcomingSouvenirData

class AvailableCountItem(
    private val upcomingState: State<List<UpcomingSouvenirData>>
) {
    @Composable
    fun renderAvailableCount(scope: LazyItemScope) {
        // Reading the state here makes the header recompose when the list changes.
        val list = upcomingState.value
        val availableCount = list.size
        SectionHeader(title = "$availableCount ${stringResource(R.string.available)}")
    }
}
