/*
 * Describes a text button as plain data and draws it with Material 3 in Compose. Both composable
 * entry points forward to the extension function. That function takes container and content
 * colours from the button type unless colour resources override them. It then builds the size,
 * width and test-tag modifier and places an optional icon on either side of the label.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Only label and interaction are required. Colour fields are resource ids, and a null one falls
 * back to a theme colour chosen from type.
 */
data class ComponentTextButton(
    @StringRes val label: Int,
    val type: ButtonType = ButtonType.Primary,
    val state: ButtonState = ButtonState.ENABLED,
    @DrawableRes val iconRes: Int? = null,
    val iconSide: SideDesignation = SideDesignation.Right,
    val textStyle: TextStyle? = null,
    val textAlign: TextAlign = TextAlign.Center,
    @ColorRes val textColor: Int? = null,
    @ColorRes val backgroundColor: Int? = null,
    val tintIcon: Boolean = true,
    val size: ButtonSize = ButtonSize.Large,
    val fillMaxWidth: Boolean = true,
    val capitalize: Boolean = false,
    val testTag: String? = null,
    val interaction: () -> Unit
)

/**
 * Behaves the same as ComponentButton below: each only delegates, so fullWidth comes from the
 * data's own fillMaxWidth.
 */
@Composable
fun drawComponentButton(button: ComponentTextButton, modifier: Modifier = Modifier) = button.drawComponentButton(modifier)

@Composable
fun ComponentButton(button: ComponentTextButton, modifier: Modifier = Modifier) = button.drawComponentButton(modifier)

/**
 * Draws the button: filled for the primary and destructive types, outlined-looking (surface
 * coloured) for the others. Only ENABLED takes clicks; LOADING shows a spinner in place of the
 * label. fullWidth overrides [ComponentTextButton.fillMaxWidth].
 */
@Composable
fun ComponentTextButton.drawComponentButton(modifier: Modifier = Modifier, fullWidth: Boolean = fillMaxWidth) {
    /**
     * PillPrimary also counts as filled, so it gets primary and onPrimary colours like Primary.
     */
    val filled = type == ButtonType.Primary || type == ButtonType.PillPrimary || type == ButtonType.Destructive
    /**
     * An explicit background resource wins over the type. Otherwise Destructive maps to error,
     * other filled types to primary, and the rest to surface.
     */
    val container = backgroundColor?.let { colorResource(it) } ?: when {
        type == ButtonType.Destructive -> MaterialTheme.colorScheme.error
        filled -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.surface
    }
    /**
     * This one colour is reused for the label, the spinner and the icon tint, so a custom
     * textColor recolours all three.
     */
    val content = textColor?.let { colorResource(it) }
        ?: if (filled) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary
    /**
     * Small buttons keep at least 32dp of height, and every other size keeps 48dp.
     */
    var buttonModifier = modifier.heightIn(min = if (size == ButtonSize.Small) 32.dp else 48.dp)
    if (fullWidth) buttonModifier = buttonModifier.fillMaxWidth()
    testTag?.let { buttonModifier = buttonModifier.testTag(it) }
    Button(
        onClick = interaction,
        enabled = state == ButtonState.ENABLED,
        modifier = buttonModifier,
        colors = ButtonDefaults.buttonColors(containerColor = container, contentColor = content)
    ) {
        // The early return skips both the icon and the text, so a loading button shows only the
        // spinner.
        if (state == ButtonState.LOADING) {
            CircularProgressIndicator(Modifier.size(18.dp), color = content, strokeWidth = 2.dp)
            return@Button
        }
        // Wrapped in a lambda so the same block can be placed before or after the label. It draws
        // nothing when iconRes is null.
        val icon: @Composable () -> Unit = {
            iconRes?.let {
                Image(
                    painterResource(it), null, Modifier.size(18.dp),
                    colorFilter = if (tintIcon) ColorFilter.tint(content) else null
                )
            }
        }
        // The 8dp spacer is added only together with an icon, so a button without an icon shows
        // the label alone.
        if (iconSide == SideDesignation.Left && iconRes != null) { icon(); Spacer(Modifier.width(8.dp)) }
        val text = stringResource(label)
        // The style's own colour is used only when no textColor is set and the style's colour is
        // specified. For example, a red style with a textColor set still gets the content colour.
        Text(
            if (capitalize) text.uppercase() else text,
            color = if (textColor != null || textStyle?.color == null || textStyle.color == Color.Unspecified) content else textStyle.color,
            style = textStyle ?: MaterialTheme.typography.labelLarge,
            textAlign = textAlign
        )
        if (iconSide == SideDesignation.Right && iconRes != null) { Spacer(Modifier.width(8.dp)); icon() }
    }
}
