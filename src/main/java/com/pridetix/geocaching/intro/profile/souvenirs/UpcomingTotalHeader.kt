/*
 * Shows a section header with the number of upcoming souvenirs, a space, then the localized total
 * label; an empty list reads as 0.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.souvenirs.UpcomingSouvenirData

@Composable
internal fun UpcomingTotalHeader(
    upcoming: List<UpcomingSouvenirData>,
) {
    SectionHeader(("${upcoming.size} ") + stringResource(R.string.total))
}
