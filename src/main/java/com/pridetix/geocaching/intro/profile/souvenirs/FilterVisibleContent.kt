package com.pridetix.geocaching.intro.profile.souvenirs

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.pridetix.geocaching.intro.R

/**
 * The top-bar filter icon: the selected form while the filter is open, the plain one otherwise.
 */
@Composable
fun FilterVisibleContent(filterMenuOpenState: Boolean) {
    Icon(
        painter = painterResource(if (filterMenuOpenState) R.drawable.filter_selected else R.drawable.filter_unselected),
        contentDescription = null,
        tint = Color.Unspecified
    )
}
