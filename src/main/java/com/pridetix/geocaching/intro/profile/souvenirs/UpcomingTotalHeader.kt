package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.souvenirs.UpcomingSouvenirData

internal class UpcomingTotalHeader(
    private val upcoming: State<List<UpcomingSouvenirData>?>,
) {
    @Composable
    fun renderTotal(scope: LazyItemScope) {
        // A count of 3 shows "3 " followed by the localized total string.
        SectionHeader(("${upcomingListFrom(upcoming).size} ") + stringResource(R.string.total))
    }
}
