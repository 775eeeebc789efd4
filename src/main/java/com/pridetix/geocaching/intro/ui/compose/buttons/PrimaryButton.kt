/*
 * Wraps the Material 3 filled Button and overrides only its container colour; content colour,
 * shape and padding stay at Material defaults.
 */
package com.pridetix.geocaching.intro.ui.compose.buttons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * The app's primary filled button: the theme's primary colour behind the caller's content.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // asColor turns the theme's primary value into the Compose Color the button takes.
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primary.asColor()),
        content = content
    )
}
