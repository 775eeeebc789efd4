/*
 * Draws the top bar's close (X) icon button, and a tap calls onNavClick directly. The null content
 * description gives the icon no spoken label of its own.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

internal class ResetTopBarNavIcon(
    private val onNavClick: () -> Unit,
) {
    @Composable
    private fun drawNavIcon() {
        IconButton(
            onClick = onNavClick
        ) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
    }

    @Composable
    operator fun invoke() {
        drawNavIcon()
    }
}
