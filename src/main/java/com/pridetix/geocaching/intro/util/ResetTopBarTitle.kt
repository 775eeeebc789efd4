/*
 * Draws the top bar title as plain text with no line limit or ellipsis, so long titles can wrap.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class ResetTopBarTitle(
    private val title: String,
) {
    @Composable
    private fun drawTitle() {
        Text(
            text = title
        )
    }

    @Composable
    operator fun invoke() {
        drawTitle()
    }
}
