/*
 * Wraps the caller's action content in a new RowScope lambda that simply invokes it.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal fun BackTopBarActions(
    actions: @Composable RowScope.() -> Unit
): @Composable RowScope.() -> Unit = {
    actions()
}
