/*
 * Draws the Material 3 pull-to-refresh indicator pinned to the top centre of the enclosing Box,
 * coloured from the app theme.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BoxScope.PullToRefreshContent(
    pullToRefreshState: PullToRefreshState,
    refreshing: MutableState<Boolean>
) {
    // Reading refreshing.value here subscribes this composable to it, so the indicator recomposes
    // whenever the caller flips the flag.
    val isRefreshing = refreshing.value

    // The pull state tracks the drag, while isRefreshing keeps the indicator showing after release
    // until the caller clears the flag.
    PullToRefreshDefaults.Indicator(
        state = pullToRefreshState,
        isRefreshing = isRefreshing,
        modifier = Modifier.align(Alignment.TopCenter),
        color = AppTheme.colors.refreshIndicator.asColor(),
        containerColor = AppTheme.colors.refreshIndicatorContainer.asColor()
    )
}
