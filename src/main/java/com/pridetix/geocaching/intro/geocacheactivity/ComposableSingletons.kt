package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.ui.compose.PagedLoading

/**
 * Holds one shared lambda, created once instead of for each list item.
 */
internal object ComposableSingletons {

    object LogActivityFragmentKt {
        // Loading row shown at the end of the paged log list
        val itemLambda: @Composable LazyItemScope.() -> Unit = {
            PagedLoading()
        }
    }
}
