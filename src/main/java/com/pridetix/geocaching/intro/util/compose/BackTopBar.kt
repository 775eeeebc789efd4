/*
 * Builds a full-width Material top app bar as a composable lambda. It fills the title, back-icon
 * and actions slots from the BackTopBar factory functions.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A null containerColor falls back to the theme's primarySurface. The theme is read only when the
 * returned lambda runs, so BackTopBar itself can be called outside composition.
 */
internal fun BackTopBar(
    containerColor: Color?,
    title: String,
    onNavigateBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit
): @Composable () -> Unit = {
    TopAppBar(
        title = BackTopBarTitle(title),
        modifier = Modifier.fillMaxWidth(),
        navigationIcon = BackTopBarNavIcon(onNavigateBack),
        actions = BackTopBarActions(actions),
        backgroundColor = containerColor ?: MaterialTheme.colors.primarySurface
    )
}
