/*
 * Draws the top bar title on a single line, and text wider than the space is cut off with an
 * ellipsis.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

internal class BackTopBarTitle(
    private val title: String,
) {
    @Composable
    private fun drawTitle() {
        Text(
            text = title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    @Composable
    operator fun invoke() {
        drawTitle()
    }
}
