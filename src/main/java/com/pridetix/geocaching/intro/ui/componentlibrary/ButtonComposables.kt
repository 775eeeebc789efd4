/*
 * Draws the app's text buttons in Compose from a ComponentTextButton, which supplies type, state,
 * label, icon, style and click handler. DrawComponentButton and DrawOutlinedButton pick colors,
 * shape and a layout modifier per button type, then hand everything to ButtonNoRipple.
 * ButtonNoRipple wraps a Material 3 Surface under NoRippleTheme inside ThemedContent. Each styled
 * branch remembers a MutableInteractionSource, passes it down to the Surface, and collects its
 * pressed state, so a press recomposes the branch with pressed colors. A button is clickable only
 * when its state is ButtonState.ENABLED; otherwise disabled colors are used and the Surface
 * ignores clicks.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.NoRippleTheme
import com.pridetix.geocaching.intro.util.ThemedContent
import com.pridetix.geocaching.intro.util.withAlpha

/**
 * Draws a button styled by `button.type`. Any type other than Primary, Secondary or Borderless
 * draws nothing. Clickability follows `(button.state == ButtonState.ENABLED)`. The `enabled` parameter only chooses
 * Ellipsis or Clip overflow for Secondary and Borderless text, and `enabledOrPressed` only chooses
 * the layout modifier.
 */
@Composable
fun DrawComponentButton(
    button: ComponentTextButton,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    enabledOrPressed: Boolean = true
) {
    // One source is remembered across recompositions and used by whichever branch runs.
    // ButtonNoRipple gives it to the Surface, which reports presses into it, and isPressed reads
    // them back as Compose state that triggers recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Every type falls back to these colors when `(button.state == ButtonState.ENABLED)` is false. Only the background is
    // overridden; content color keeps the outlined-button default.
    val commonColors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = AppColors().disabledBackground.asColor(),
    )

    // The caller's modifier comes first, so these steps sit outside the Surface's own background
    // and border. The 12dp top and 16dp side padding therefore show as space around the drawn
    // button. For example, in a 360dp-wide parent the drawn button is 328dp wide and at least 48dp
    // tall.
    val buttonModifier = if (enabledOrPressed) {
        modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .padding(horizontal = 16.dp)
    } else {
        // Otherwise the caller's modifier is used untouched, and all sizing and spacing are left
        // to the caller.
        modifier
    }

    // Only Primary, Secondary and Ghost produce output. Every branch passes the same
    // buttonModifier and interactionSource to ButtonNoRipple.
    when (button.type) {
        ButtonType.Primary -> {
            // The label is the string resource in onPrimary, centered, using button.textStyle or
            // Style.button when that is null. Unlike the Secondary and Ghost text, it sets no
            // overflow, so the enabled parameter has no effect here.
            @Composable
            fun PrimaryButtonText(button: ComponentTextButton) {
                Text(
                    text = stringResource(id = button.label),
                    color = AppColors().onPrimary.asColor(),
                    textAlign = TextAlign.Center,
                    style = button.textStyle ?: Style.button,
                )
            }

            // Defining the colors
            val colors = if ((button.state == ButtonState.ENABLED)) {
                // Recomputed on each recomposition that isPressed triggers: primaryPressed while
                // the finger is down, primary otherwise.
                val backgroundColor = if (isPressed) {
                    AppColors().primaryPressed.asColor()
                } else {
                    AppColors().primary.asColor()
                }
                ButtonDefaults.outlinedButtonColors(
                    backgroundColor = backgroundColor,
                )
            } else {
                // When the button is not ENABLED, the background becomes disabledBackground
                // whatever the press state. The label still gets onPrimary, because
                // PrimaryButtonText passes its color explicitly.
                commonColors
            }

            // Defining the content
            val primaryContent: @Composable RowScope.() -> Unit = {
                if (button.iconRes == null) {
                    PrimaryButtonText(
                        button = button,
                    )
                } else {
                    // With SideDesignation.Left, the row is an 18dp image with an 8dp gap, then
                    // the label, then a 4dp spacer. Any other iconSide mirrors this order. The row
                    // adds 30dp to the label width, so a 100dp label gives a 130dp row, which the
                    // Row then centers.
                    if (button.iconSide == SideDesignation.Left) {
                        Image(
                            painter = painterResource(id = button.iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .requiredSize(18.dp),
                        )
                        PrimaryButtonText(button = button)
                        Spacer(
                            modifier = Modifier
                                .width(4.dp),
                        )
                    } else {
                        Spacer(
                            modifier = Modifier
                                .width(4.dp),
                        )
                        PrimaryButtonText(
                            button = button,
                        )
                        Image(
                            painter = painterResource(button.iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .requiredSize(18.dp),
                        )
                    }
                }
            }

            // `(button.state == ButtonState.ENABLED)` decides clickability here, not the `enabled` parameter.
            ButtonNoRipple(
                onClick = button.interaction,
                modifier = buttonModifier,
                enabled = (button.state == ButtonState.ENABLED),
                interactionSource = interactionSource,
                colors = colors,
                content = primaryContent,
            )
        }

        // Secondary uses one textColor for the label, the content color and the 1dp border, so all
        // three change together when pressed.
        ButtonType.Secondary -> {
            @Composable
            fun SecondaryButtonText(button: ComponentTextButton, enabled: Boolean, color: Color) {
                Text(
                    text = stringResource(id = button.label),
                    style = button.textStyle ?: Style.button,
                    textAlign = TextAlign.Center,
                    overflow = if (enabled) TextOverflow.Ellipsis else TextOverflow.Clip,
                    color = color,
                )
            }

            // Computed regardless of button.state. A disabled Secondary button therefore keeps
            // this label and border color, and only its background switches to commonColors.
            val textColor = if (isPressed) {
                AppColors().pressedText.asColor()
            } else {
                AppColors().primary.asColor()
            }

            val colors = if ((button.state == ButtonState.ENABLED)) {
                // Enabled background is onPrimary when idle and pressedBackground while pressed.
                val backgroundColor = if (isPressed) {
                    AppColors().pressedBackground.asColor()
                } else {
                    AppColors().onPrimary.asColor()
                }
                ButtonDefaults.outlinedButtonColors(
                    backgroundColor = backgroundColor,
                    contentColor = textColor,
                )
            } else {
                commonColors
            }

            val secondaryContent: @Composable RowScope.() -> Unit = {
                if (button.iconRes == null) {
                    SecondaryButtonText(
                        button = button, enabled = enabled, color = textColor
                    )
                } else {
                    // Same icon arrangement as Primary: the image sits with an 8dp gap on the
                    // chosen side, and a 4dp spacer sits on the other side. Icons here are drawn
                    // untinted.
                    if (button.iconSide == SideDesignation.Left) {
                        Image(
                            painter = painterResource(id = button.iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .requiredSize(18.dp),
                        )
                        SecondaryButtonText(
                            button = button, enabled = enabled, color = textColor
                        )
                        Spacer(
                            modifier = Modifier
                                .width(4.dp),
                        )
                    } else {
                        Spacer(
                            modifier = Modifier
                                .width(4.dp),
                        )
                        SecondaryButtonText(
                            button = button, enabled = enabled, color = textColor
                        )
                        Image(
                            painter = painterResource(id = button.iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .requiredSize(18.dp),
                        )
                    }
                }
            }

            // The border takes textColor, so it switches to pressedText together with the label
            // while pressed.
            ButtonNoRipple(
                onClick = button.interaction,
                modifier = buttonModifier,
                enabled = (button.state == ButtonState.ENABLED),
                interactionSource = interactionSource,
                border = BorderStroke(1.dp, textColor),
                colors = colors,
                content = secondaryContent,
            )
        }

        // Ghost draws no border and keeps a transparent background while idle, so only the label
        // and icon stand out until pressed.
        ButtonType.Ghost -> {
            @Composable
            fun BorderlessButtonText(button: ComponentTextButton, enabled: Boolean, color: Color) {
                Text(
                    text = stringResource(id = button.label),
                    style = button.textStyle ?: Style.button,
                    textAlign = TextAlign.Center,
                    overflow = if (enabled) TextOverflow.Ellipsis else TextOverflow.Clip,
                    color = color,
                )
            }

            // A pressed button always uses pressedText, even when `textColor` is set. When idle,
            // `textColor` overrides primary.
            val enabledColor: Color = if (isPressed) {
                AppColors().pressedText.asColor()
            } else {
                // When set, button.textColor is resolved with colorResource as a color resource
                // id. It applies only in the idle state.
                button.textColor?.let {
                    colorResource(it)
                } ?: AppColors().primary.asColor()
            }

            val colors = if ((button.state == ButtonState.ENABLED)) {
                val backgroundColor = if (isPressed) {
                    // The pressed overlay is passed through `withAlpha` with 0.4f before being
                    // used as the background.
                    val transparentBlack = AppColors().pressedOverlay.asColor()
                    transparentBlack.withAlpha(0.4f)
                } else {
                    // Idle Ghost buttons have no fill, so whatever is behind the button shows
                    // through.
                    Color.Transparent
                }
                ButtonDefaults.outlinedButtonColors(
                    backgroundColor = backgroundColor,
                    contentColor = enabledColor,
                )
            } else {
                // A disabled Ghost button gets the opaque disabledBackground instead of its
                // transparent look. Its label and icon tint still use enabledColor.
                commonColors
            }

            val primaryContent: @Composable RowScope.() -> Unit = {
                if (button.iconRes == null) {
                    BorderlessButtonText(
                        button = button,
                        enabled = enabled,
                        color = enabledColor,
                    )
                } else {
                    if (button.iconSide == SideDesignation.Left) {
                        // Ghost icons are tinted with enabledColor, so they follow the same idle,
                        // pressed and textColor rules as the label. Primary and Secondary icons
                        // keep their own colors.
                        Image(
                            painter = painterResource(id = button.iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .requiredSize(18.dp),
                            colorFilter = ColorFilter.tint(enabledColor)
                        )
                        BorderlessButtonText(
                            button = button,
                            enabled = enabled,
                            color = enabledColor,
                        )
                        Spacer(
                            modifier = Modifier
                                .width(4.dp),
                        )
                    } else {
                        Spacer(
                            modifier = Modifier
                                .width(4.dp),
                        )
                        BorderlessButtonText(
                            button = button,
                            enabled = enabled,
                            color = enabledColor,
                        )
                        Image(
                            painter = painterResource(id = button.iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .requiredSize(18.dp),
                            colorFilter = ColorFilter.tint(enabledColor)
                        )
                    }
                }
            }

            // No border is passed, so the Ghost button has no outline in any state.
            ButtonNoRipple(
                onClick = button.interaction,
                modifier = buttonModifier,
                enabled = (button.state == ButtonState.ENABLED),
                interactionSource = interactionSource,
                colors = colors,
                content = primaryContent,
            )
        }

        else -> {}
    }
}

// A Material-style button that provides NoRippleTheme, so pressing it shows no ripple.
@Composable
fun ButtonNoRipple(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    // Content color follows the enabled flag. Its alpha is split off below rather than applied
    // directly.
    val contentColor = if (enabled) colors.contentColor else colors.disabledContentColor

    ThemedContent {
        CompositionLocalProvider(LocalRippleTheme provides NoRippleTheme) {
            // The Surface receives the content color with alpha forced to 1, and the original
            // alpha is provided as LocalContentAlpha instead. For example, a content color at
            // alpha 0.38 gives the Surface the opaque color and sets LocalContentAlpha to 0.38.
            // Shadow elevation is fixed at 0dp.
            androidx.compose.material3.Surface(
                onClick = onClick,
                modifier = modifier,
                enabled = enabled,
                shape = shape,
                color = if (enabled) colors.containerColor else colors.disabledContainerColor,
                contentColor = contentColor.copy(alpha = 1f),
                border = border,
                shadowElevation = 0.dp,
                interactionSource = interactionSource,
                content = {
                    CompositionLocalProvider(
                        LocalContentAlpha provides contentColor.alpha,
                    ) {
                        // The Material button typography is only a default. Every Text in this
                        // file passes its own style and color, so the default affects only content
                        // that does not.
                        ProvideTextStyle(
                            value = MaterialTheme.typography.button,
                            content = {
                                Row(
                                    modifier = Modifier
                                        .defaultMinSize(
                                            minWidth = ButtonDefaults.MinWidth,
                                            minHeight = ButtonDefaults.MinHeight,
                                        )
                                        .wrapContentWidth()
                                        .padding(contentPadding),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The minimum size from ButtonDefaults includes
                                    // contentPadding, because padding follows defaultMinSize in
                                    // the chain. Children are centered both ways within the row.
                                    content()
                                }
                            },
                        )
                    }
                },
            )
        }
    }
}

/**
 * Draws a compact outlined button: a pill shape for Primary and 4dp corners for Secondary; Ghost
 * and any other type draw nothing. It ignores textStyle, textColor and iconSide. The label always
 * uses Style.button, and any icon is 24dp and placed before the label.
 */
@Composable
fun DrawOutlinedButton(
    button: ComponentTextButton,
    modifier: Modifier = Modifier,
) {
    when (button.type) {
        ButtonType.Primary -> {
            // The interaction source is remembered inside the branch and shared with
            // ButtonNoRipple, so isPressed reflects presses on this button only.
            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()

            // These colors apply only when `(button.state == ButtonState.ENABLED)` is false.
            val colors = ButtonDefaults.buttonColors(
                backgroundColor = AppColors().disabledBackground.asColor(),
                contentColor = AppColors().onPrimary.asColor(),
            )

            // The label color is always primary, whatever the press or enabled state.
            val contentColor = AppColors().primary.asColor()

            // One color fills both the background and the 1dp border, so the border blends into
            // the fill. A press switches both from onPrimary to pressedBackground.
            val outlineColor = (if (isPressed) {
                AppColors().pressedBackground
            } else {
                AppColors().onPrimary
            }).asColor()

            // The padding follows the minimum-size constraints and sits outside the Surface's
            // drawing, so it acts as outer spacing. At the 48dp minimum width, the drawn pill is
            // 20dp wide.
            ButtonNoRipple(
                onClick = button.interaction,
                modifier = modifier
                    .heightIn(min = 32.dp)
                    .widthIn(min = 48.dp)
                    .padding(start = 12.dp, end = 16.dp),
                enabled = (button.state == ButtonState.ENABLED),
                interactionSource = interactionSource,
                shape = RoundedCornerShape(50),
                border = BorderStroke(1.dp, outlineColor),
                colors = if ((button.state == ButtonState.ENABLED)) {
                    ButtonDefaults.buttonColors(
                        backgroundColor = outlineColor,
                        contentColor = contentColor,
                    )
                } else {
                    // Not ENABLED: disabledBackground fill with onPrimary content color. The label
                    // is still drawn in primary, because Text sets its color explicitly.
                    colors
                },
                contentPadding = if (button.iconRes != null) {
                    // With an icon, the padding is 12dp before and 16dp after. Without one, it is
                    // 12dp on both sides.
                    PaddingValues(
                        start = 12.dp,
                        end = 16.dp,
                    )
                } else {
                    PaddingValues(
                        horizontal = 12.dp,
                    )
                },
            ) {
                val icon = button.iconRes
                // The icon is drawn untinted at 24dp with an 8dp gap before the label.
                if (icon != null) {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(24.dp),
                    )
                }

                // Overflow is always Ellipsis here, unlike DrawComponentButton, where it depends
                // on the enabled parameter.
                Text(
                    text = stringResource(id = button.label),
                    style = Style.button,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    color = contentColor,
                )
            }
        }

        ButtonType.Secondary -> {
            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()

            // Same disabled colors as the Primary outlined button. They apply only when the state
            // is not ENABLED.
            val colors = ButtonDefaults.buttonColors(
                backgroundColor = AppColors().disabledBackground.asColor(),
                contentColor = AppColors().onPrimary.asColor(),
            )

            val contentColor = AppColors().onPrimary.asColor()
            // Pressed fill is onPrimary at 25% alpha. Idle fill is outlineBackground at alpha 0,
            // which is fully transparent, so only the onPrimary border and label show.
            val outlineColor = if (isPressed) {
                AppColors().onPrimary.asColor().copy(alpha = 0.25f)
            } else {
                AppColors().outlineBackground.asColor().copy(alpha = 0f)
            }

            // Compared with the Primary outlined button, this one has a 48dp rather than 32dp
            // minimum height, 12dp outer spacing on both sides, and 4dp corners. Its border stays
            // onPrimary even when disabled.
            ButtonNoRipple(
                onClick = button.interaction,
                modifier = modifier
                    .heightIn(min = 48.dp)
                    .widthIn(min = 48.dp)
                    .padding(start = 12.dp, end = 12.dp),
                enabled = (button.state == ButtonState.ENABLED),
                interactionSource = interactionSource,
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(1.dp, AppColors().onPrimary.asColor()),
                colors = if ((button.state == ButtonState.ENABLED)) {
                    ButtonDefaults.buttonColors(
                        backgroundColor = outlineColor,
                        contentColor = contentColor,
                    )
                } else {
                    colors
                },
                contentPadding = if (button.iconRes != null) {
                    PaddingValues(
                        start = 12.dp,
                        end = 16.dp,
                    )
                } else {
                    PaddingValues(
                        horizontal = 12.dp,
                    )
                },
            ) {
                val icon = button.iconRes
                if (icon != null) {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(24.dp),
                    )
                }

                Text(
                    text = stringResource(id = button.label),
                    style = Style.button,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    color = contentColor,
                )
            }
        }

        // Ghost has no outlined variant, so it draws nothing, as does any other type.
        ButtonType.Ghost -> {}
        else -> {}
    }
}
