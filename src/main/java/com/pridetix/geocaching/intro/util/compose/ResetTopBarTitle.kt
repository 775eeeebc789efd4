/*
 * Shows the title as plain Text, with default wrapping and overflow.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal fun ResetTopBarTitle(title: String): @Composable () -> Unit = {
    Text(text = title)
}
