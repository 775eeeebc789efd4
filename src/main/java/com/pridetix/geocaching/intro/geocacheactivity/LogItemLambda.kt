package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.util.pagedLoading

/**
 * Shows the paged loading indicator as a list item.
 */
internal val LogItemLambda: @Composable LazyItemScope.() -> Unit = {
    pagedLoading()
}
