/*
 * Provides one shared lazy-list item body that renders ListFooter with true, so callers pass this
 * lambda instead of building it again.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.ui.componentlibrary.ListFooter

object LogActivityComposables {

    val itemContent: @Composable LazyItemScope.() -> Unit = {
        ListFooter(true)
    }
}
