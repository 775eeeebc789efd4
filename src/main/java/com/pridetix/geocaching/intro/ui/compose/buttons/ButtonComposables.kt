/*
 * Draws a full-width Material 3 button with theme colors, wrapping the caller's row content or, by
 * default, the message-user button content.
 */
package com.pridetix.geocaching.intro.ui.compose.buttons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.profile.MessageUserButtonContent
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * Every parameter has a default, so a bare call gives a no-op click with the message-user content.
 * The caller's modifier comes before the full width and the 16 dp side padding.
 */
@Composable
fun WideButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit = {
        MessageUserButtonContent()
    }
) {
    Button(
        onClick = { onClick() },
        modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        colors =
            ButtonDefaults.buttonColors(
                containerColor = AppTheme.colors.secondary.asColor(),
                contentColor = AppTheme.colors.buttonContent.asColor()
            )
    ) {
        content()
    }
}
