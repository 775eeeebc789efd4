/*
 * Holds one empty RowScope content lambda that renders nothing when composed.
 */
package com.pridetix.geocaching.intro.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$AwardMomentWindowKt` {
    // Empty SwipeToDismiss content.
    val `lambda-1`: @Composable RowScope.() -> Unit = {}
}
