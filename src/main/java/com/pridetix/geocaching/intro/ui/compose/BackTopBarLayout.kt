package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R

/**
 * A configurable composable for the top bar with a themed background and icons.
 *
 * @param onBack Called when the back arrow button is clicked.
 * @param title The composable function for the title of the top bar.
 * @param backgroundColor The background color for the top bar as an ARGB long value.
 * @param iconColor The color of the icons in the top bar as an ARGB long value.
 * @param actions A composable function for the action buttons at the end of the top bar.
 */

@OptIn(ExperimentalMaterial3Api::class) @Composable fun BackTopBar(
    onBack: () -> Unit,
    title: @Composable () -> Unit,
    backgroundColor: Long = AppTheme.colors.primary.value,
    iconColor: Long = AppTheme.colors.textColors.onPrimary.value,
    actions: @Composable (RowScope.() -> Unit) = {}
) {
    // Both colors arrive as ARGB longs, so callers can pass theme values without building Color
    // objects.
    val containerColor = backgroundColor.asColor
    val contentColor = iconColor.asColor
    // focusable() lets the bar itself take focus, which Material3BackTopBar does not do.
    TopAppBar(
        modifier = Modifier.fillMaxWidth().focusable(),
        title = {
            title()
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = containerColor,
            titleContentColor = contentColor
        ),
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The arrow needs an explicit tint because topAppBarColors here sets only the
                // container and title colors. Action icons keep the Material3 default color, not
                // iconColor.
                Icon(
                    painter = painterResource(id = R.drawable.arrow_back_white),
                    contentDescription = stringResource(id = R.string.go_back),
                    tint = contentColor
                )
            }
        },
        actions = actions
    )
}
