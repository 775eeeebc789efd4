package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pridetix.geocaching.intro.util.noClicksAllowed

/**
 * A centred spinner in [color]. With [fullScreen] it fills the screen and takes the clicks, so the
 * content underneath can't be used while it shows.
 */
@Composable
fun drawLoadingSpinner(fullScreen: Boolean = false, color: Color = AppTheme.colors.progressIndicator) {
    Box(
        modifier = if (fullScreen) Modifier.fillMaxSize().noClicksAllowed() else Modifier,
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = color)
    }
}
