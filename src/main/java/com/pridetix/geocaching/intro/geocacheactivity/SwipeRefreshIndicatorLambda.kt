package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.pridetix.geocaching.intro.util.ComposableUtil

/**
 * Pull-to-refresh indicator drawn in the app's colors.
 */
internal val SwipeRefreshIndicatorLambda: @Composable (SwipeRefreshState, Dp) -> Unit =
    { swipeRefreshState, refreshTriggerDistance ->
        val contentColor = ComposableUtil.colorsFor().contentColor
        SwipeRefreshIndicator(
                swipeRefreshState,
                refreshTriggerDistance,
                backgroundColor = ComposableUtil.colorsFor().backgroundColor,
                contentColor = contentColor
        )
    }
