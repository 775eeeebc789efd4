/*
 * Draws a full-width Material 3 top app bar with a back button, a caller-supplied title and
 * optional trailing actions. Its colours come from two ARGB long values that default to the
 * theme's primary and on-primary colours. The background colour also fills the scrolled state, and
 * the icon colour tints the title, the navigation icon and the action icons.
 */
package com.pridetix.geocaching.intro.ui.compose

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

@OptIn(ExperimentalMaterial3Api::class) @Composable fun Material3BackTopBar(
    onBack: () -> Unit,
    title: @Composable () -> Unit,
    backgroundColor: Long = AppTheme.colors.primary.value,
    iconColor: Long = AppTheme.colors.textColors.onPrimary.value,
    actions: @Composable (RowScope.() -> Unit) = {}
) {
    // Only the back arrow's tint reads this value; the colours passed to topAppBarColors below are
    // converted again inline from the same longs.
    val contentColor = iconColor.asColor
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        title = {
            title()
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = backgroundColor.asColor,
            navigationIconContentColor = iconColor.asColor,
            titleContentColor = iconColor.asColor,
            scrolledContainerColor = backgroundColor.asColor,
            actionIconContentColor = iconColor.asColor
        ),
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The tint is set explicitly, so the arrow is drawn in iconColor whatever colour
                // the drawable itself has.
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
