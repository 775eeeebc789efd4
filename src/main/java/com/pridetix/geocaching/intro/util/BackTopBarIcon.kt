/*
 * Draws the optional action image at the end of the back top bar, padded and clickable; when
 * showIcon is false the actions slot stays empty.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal class BackTopBarIcon(private val showIcon: Boolean, private val onIconClick: () -> Unit, private val iconFlags: Int, private val iconDescription: String) {
    @Composable
    private fun drawIcon(RowScope: RowScope) {
        if (showIcon) {
            // remember keyed on onIconClick reuses one wrapper until a different lambda arrives,
            // so recomposition keeps the same action.
            val e: Modifier = Modifier.padding(end = 14.dp)
                .rippleClickable(false, action = remember(onIconClick) { BackTopBarIconClick(onIconClick) })
            // iconFlags goes straight to painterResource, so it must name a drawable resource.
            Image(
                painter = painterResource(iconFlags),
                contentDescription = iconDescription,
                modifier = e
            )
        }
    }

    @Composable
    operator fun invoke(RowScope: RowScope) {
        drawIcon(RowScope)
    }
}
