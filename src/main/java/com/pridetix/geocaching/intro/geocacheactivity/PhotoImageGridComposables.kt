/*
 * Supplies a reusable grid-cell body for lazy grids. Each cell is a themed, full-width box 136dp
 * tall with a circular progress indicator centred inside it. Both colours come from AppTheme, so
 * the cell follows the current theme.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

object PhotoImageGridComposables {

    /**
     * The suppression covers the literal dp sizes below, which are fixed layout values rather than
     * shared constants.
     */
    @Suppress("MagicNumber")
    val itemContent: @Composable LazyGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .background(AppTheme.colors.loadingBackground.asColor())
                .fillMaxWidth()
                .height(136.dp)
                .padding(16.dp),
        ) {
            // The box's 16dp padding leaves a 104dp inner height, and the indicator's 96dp height
            // minus 24dp padding on each side draws a 48dp spinner centred in that space.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .height(96.dp)
                    .padding(24.dp),
                color = AppTheme.colors.loadingIndicator.asColor()
            )
        }
    }
}
