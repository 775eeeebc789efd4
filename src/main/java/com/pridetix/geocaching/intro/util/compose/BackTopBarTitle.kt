/*
 * Renders the title on a single line and ends any overflow with an ellipsis instead of wrapping.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

internal fun BackTopBarTitle(title: String): @Composable () -> Unit = {
    Text(
        text = title,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
