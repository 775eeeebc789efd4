/*
 * Draws the optional reset image in a top bar's action row. The enabled flag both picks the
 * drawable and turns clicks on or off. The click lambda is wrapped once for each distinct value,
 * so recomposition keeps the same handler.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R

internal class ResetTopBarIcon(private val showIcon: Boolean, private val onIconClick: () -> Unit, private val enabled: Boolean) {
    @Composable
    private fun drawIcon(RowScope: RowScope) {
        if (showIcon) {
            val e: Modifier = Modifier.padding(end = 8.dp)
                .clickable(enabled = enabled, onClick = remember(onIconClick) { ResetTopBarIconClick(onIconClick) })
            // When enabled is false, clickable ignores taps and reset_disabled is shown, so the
            // look and the behavior change together.
            Image(
                painter = painterResource(if (enabled) R.drawable.reset else R.drawable.reset_disabled),
                contentDescription = stringResource(R.string.reset_filters),
                modifier = e
            )
        }
    }

    @Composable
    operator fun invoke(RowScope: RowScope) {
        drawIcon(RowScope)
    }
}
