/*
 * Builds an outlined Material 3 button whose border and content colours track its own press state,
 * through an interaction source it keeps across recompositions.
 */
package com.pridetix.geocaching.intro.ui.compose.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.compose.AppTheme

/**
 * The premium call-to-action button: the theme's premium background, with its border and label
 * switching to the pressed premium colours while held.
 */
@Composable
fun PremiumButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // The remembered source is handed to the button, so its press events feed the pressed flag
    // below; a new source on each recomposition would lose that state.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Only the border and label depend on pressed; the container colour stays the same in both
    // states.
    val colors = AppTheme.colors
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        interactionSource = interactionSource,
        border = BorderStroke(1.dp, if (pressed) colors.premiumBorderPressed else colors.premiumBorderDefault),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = colors.premiumBackground,
            contentColor = if (pressed) colors.premiumLabelPressed else colors.premiumLabelDefault
        ),
        content = content
    )
}
