package com.pridetix.geocaching.intro.ui.compose.buttons

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * Text button whose content color comes from AppTheme rather than Material defaults; the caller's
 * content is drawn inside the button's RowScope.
 */
@Composable
fun BaseTextButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val buttonColor =
        if (isPressed) AppTheme.colors.primary else AppTheme.colors.secondary
    TextButton(
        onClick = onClick,
        modifier = modifier,
        interactionSource = interactionSource,
        colors =
            ButtonDefaults.textButtonColors(
                contentColor =
                    buttonColor.asColor()
            )
    ) {
        content()
    }
}

/** The text button of the "more info" and retry actions. */
@Composable
fun GeocachingMoreInfoTextButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) = BaseTextButton(modifier, onClick, content)
