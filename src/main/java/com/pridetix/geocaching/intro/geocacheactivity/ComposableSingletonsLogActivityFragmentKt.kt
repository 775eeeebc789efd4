/*
 * Exposes the pull-to-refresh indicator lambda and the paged-loading list item lambda as JVM
 * static fields, both set from top-level values, and because they are var they can be reassigned.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.google.accompanist.swiperefresh.SwipeRefreshState

internal object ComposableSingletonsLogActivityFragmentKt {
    @JvmField
    var swipeRefreshIndicatorLambda: @Composable (SwipeRefreshState, Dp) -> Unit = SwipeRefreshIndicatorLambda
    @JvmField
    var itemLambda: @Composable LazyItemScope.() -> Unit = LogItemLambda
}
