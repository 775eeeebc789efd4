/*
 * Provides reusable Compose building blocks for list rows, full-screen error and offline states,
 * loading overlays, top app bars, dividers, banners and call-to-action blocks, plus a clickable
 * modifier helper. Each composable reads its colors from the ThemeColors, ThemePalette or
 * ColorPalette lookups during composition, and resolves resource ids with colorResource,
 * painterResource and stringResource. The row composables each remember their own
 * MutableInteractionSource and hand it to clickable, which ties press tracking and ripple to that
 * row alone. Error and retry screens route taps back to the caller through onRetry or onCtaClick
 * lambdas and hold no state of their own.
 */
package com.pridetix.geocaching.intro.util.compose

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowBackIos
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.ColorSurface
import com.pridetix.geocaching.intro.util.SpaceSize
import com.pridetix.geocaching.intro.util.ThemeColors
import com.pridetix.geocaching.intro.util.lineItemHeight
import com.pridetix.geocaching.intro.util.noRippleClickable
import com.pridetix.geocaching.intro.util.screenStyle
import com.pridetix.geocaching.intro.util.spaceSize
import com.pridetix.geocaching.intro.util.withAlpha

/**
 * Turns a color resource id into a Compose Color. It can only be called from a composable, because
 * colorResource reads resources from the current composition.
 */
@Composable
fun asColor(color: Int): Color {
    return colorResource(id = color)
}

/**
 * Draws an 8 dp divider in the section background color, so it reads as a thick gap between
 * sections rather than a hairline.
 */
@Composable
fun SectionSpacing() = Divider(
    color = ThemeColors.current().sectionBackground,
    thickness = 8.dp
)

/**
 * Builds a full-width row: a leading icon or spacer, a label, an optional premium badge and an
 * optional trailing icon. Pressed feedback comes from swapping the background color, not from a
 * ripple.
 */
@Composable
fun SingleRowLineItem(
    icon: Int? = null,
    textRes: Int = R.string.placeholder,
    showEndIcon: Boolean = true,
    endIcon: Int = R.drawable.carat,
    showPremium: Boolean = false,
    onAction: () -> Unit = {}
) {
    // Remembering the source keeps one instance across recompositions. The same instance goes to
    // clickable below, which is what lets collectIsPressedAsState observe presses on this row.
    val interactionSource = remember { MutableInteractionSource() }

    // Because indication is null on clickable, this color swap between pressedBackground and
    // background is the only visual press feedback.
    val color = when (interactionSource.collectIsPressedAsState().value) {
        true -> colorResource(ThemePalette.current().pressedBackground)
        false -> colorResource(ThemePalette.current().background)
    }
    Row(
        modifier = Modifier
            .background(color)
            .clickable(interactionSource = interactionSource, indication = null) { onAction() }
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no icon, the Spacer's 16 dp start padding keeps the label at the same start inset
        // the icon would have given.
        if (icon != null) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp, end = 12.dp),
                tint = ThemeColors.current().secondaryContent
            )
        } else {
            Spacer(modifier = Modifier.padding(start = 16.dp))
        }
        Text(
            text = stringResource(textRes),
            modifier = if (!showPremium) {
                Modifier
                    .weight(1F)
                    .padding(top = 16.dp, bottom = 16.dp)
            } else {
                Modifier.padding(top = 16.dp, bottom = 16.dp)
            },
            color = ThemeColors.current().primaryText,
            style = TextStyles().body
        )
        if (showPremium) {
            Image(
                painter = painterResource(id = R.drawable.premium_large),
                contentDescription = stringResource(R.string.premium),
                modifier = Modifier
                    .weight(1F)
                    .padding(start = 8.dp),
                alignment = Alignment.CenterStart
            )
        }
        // The end icon's tint comes from ColorPalette().iconSecondary through asColor, so that
        // member is used as a color resource id.
        if (showEndIcon) {
            Icon(
                painter = painterResource(id = endIcon),
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp),
                tint = asColor(ColorPalette().iconSecondary)
            )
        }
    }
}

/**
 * Builds a fixed-height row with an icon, a label, a count string and an optional carat. When
 * isClickable is false the row ignores onAction and shows no ripple.
 */
@Composable
fun SingleRowLineItemWithCount(
    icon: Int = R.drawable.smiley_finds,
    textRes: Int = R.string.placeholder,
    count: String = "5",
    isClickable: Boolean = true,
    showCarat: Boolean = true,
    onAction: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Both branches share the same semantics, background, height and width. Only the true branch
    // adds clickable with a 12% alpha primary ripple. mergeDescendants=true folds the icon, label
    // and count into one accessibility node.
    val clickableModifier = when (isClickable) {
        true -> Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = ThemeColors.current().primary.withAlpha(0.12F))
            ) { onAction() }
            .semantics(mergeDescendants = true) {}
            .background(ThemeColors.current().surface)
            .height(lineItemHeight())
            .fillMaxWidth()

        false -> Modifier
            .semantics(mergeDescendants = true) {}
            .background(ThemeColors.current().surface)
            .height(lineItemHeight())
            .fillMaxWidth()
    }
    Row(
        modifier = clickableModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier.padding(start = 20.dp, end = 12.dp),
            tint = ThemeColors.current().secondaryContent
        )
        Text(
            text = stringResource(textRes),
            modifier = Modifier
                .weight(1F)
                .padding(top = 16.dp, bottom = 16.dp),
            color = asColor(ColorPalette().titleText),
            style = MaterialTheme.typography.body1
        )
        // The end padding stands in for the carat when it is hidden. With the carat, the count is
        // followed by 12 dp, the icon and 20 dp. Without it, 38 dp alone keeps the count off the
        // edge.
        Text(
            text = count,
            color = ThemeColors.current().secondaryContent,
            modifier = Modifier.padding(
                start = 20.dp,
                end = if (showCarat) 12.dp else 38.dp
            ),
            style = MaterialTheme.typography.body1
        )
        if (showCarat) {
            Icon(
                painter = painterResource(id = R.drawable.carat),
                contentDescription = null,
                modifier = Modifier.padding(end = 20.dp),
                tint = ThemeColors.current().secondaryContent
            )
        }
    }
}

/**
 * Builds a clickable block with a main row (icon, optional "new" tag, title, a subtitle of up to
 * two lines, trailing icon), followed by the caller's content slot.
 */
@Composable
fun SingleRowLineItemWithSubtitle(
    icon: Int,
    title: Int,
    subtitle: String,
    iconOrNull: Int? = null,
    onAction: () -> Unit = {},
    isNew: Boolean = false,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Clickable and ripple sit on the outer Column, so content() rendered under the row shares the
    // same tap target and calls the same onAction.
    Column(
        modifier = Modifier
            .background(ThemeColors.current().surface)
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = ThemeColors.current().primary.withAlpha(0.12F))
            ) { onAction() }
    ) {
        // Uses defaultMinSize instead of a fixed height. The row keeps lineItemHeight as its floor
        // but can grow when the subtitle wraps to its second line.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = lineItemHeight()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 20.dp, end = 12.dp)
                    .align(Alignment.CenterVertically),
                tint = ThemeColors.current().secondaryContent
            )

            Column(
                modifier = Modifier
                    .weight(1F)
                    .padding(top = 12.dp, bottom = 12.dp)
            ) {
                Row {
                    Modifier.align(Alignment.CenterVertically)
                    // When isNew is true, a small tag with rounded 4 dp corners and a blue_100
                    // background is placed before the title in the same inner Row.
                    if (isNew) {
                        Box(
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .background(colorResource(id = R.color.blue_100), RoundedCornerShape(4.dp))
                        ) {
                            Text(
                                text = stringResource(id = R.string.new1),
                                modifier = Modifier.padding(3.dp),
                                color = colorResource(id = R.color.sky),
                                style = MaterialTheme.typography.body1
                            )
                        }
                    }
                    Text(
                        text = stringResource(id = title),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = asColor(ColorPalette().titleText),
                        style = MaterialTheme.typography.body1
                    )
                }
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 4.dp, end = 12.dp),
                    color = ThemeColors.current().secondaryContent,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.body2
                )
            }
            // A null iconOrNull falls back to the carat drawable, so a trailing icon is always
            // drawn.
            Icon(
                painter = painterResource(id = iconOrNull ?: R.drawable.carat),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 20.dp)
                    .align(Alignment.CenterVertically),
                tint = ThemeColors.current().secondaryContent
            )
        }
        // The content lambda runs in this ColumnScope below the main row. The default empty lambda
        // adds nothing.
        content()
    }

}

/**
 * Fills the available space with a centered state panel: offline artwork and text for the two
 * connectivity failures, generic error artwork and text otherwise, and a retry button in both
 * cases.
 */
@Composable
fun FullScreenOffline(
    result: ApiResult.Error<NetworkFailure>?,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Logs result.toString() under the NetworkErrorType tag. This runs during composition, so
        // it repeats on every recomposition of this Column.
        Log.i("NetworkErrorType", result.toString())
        // The check uses ==, so a match depends on how ApiResult.Error and NetworkFailure define
        // equality. A null result can never equal these non-null values, so it falls through to
        // the generic error branch, as does any other failure.
        if ((result == ApiResult.Error(NetworkFailure.NoConnection)) ||
            (result == ApiResult.Error(NetworkFailure.Timeout))
        ) {
            Image(
                painter = painterResource(id = R.drawable.no_wifi_2),
                contentDescription = stringResource(R.string.offline),
                modifier = Modifier.height(80.dp),
                contentScale = ContentScale.Fit
            )
            Text(
                text = stringResource(id = R.string.leeo_states_paging_offline),
                modifier = Modifier.padding(top = 24.dp),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.h6,
                textAlign = TextAlign.Center
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.alert),
                contentDescription = stringResource(R.string.error_general),
                modifier = Modifier.height(80.dp),
                contentScale = ContentScale.Fit
            )
            Text(
                text = stringResource(id = R.string.leeo_states_fullscreen_error),
                modifier = Modifier.padding(top = 24.dp),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.h6,
                textAlign = TextAlign.Center,
            )
        }
        // The retry button sits outside the if/else, so it appears for both offline and generic
        // errors and always calls onRetry.
        BaseTextButton(onClick = onRetry, content = {
            Text(
                text = stringResource(id = R.string.tap_to_retry),
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                color = colorResource(id = R.color.farva_blue)
            )
        })
    }
}

/**
 * Shows the alert image, error text and a retry button centered in the caller's modifier. Unlike
 * FullScreenOffline, it adds no fill or padding of its own.
 */
@Composable
fun GenericError(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.alert),
            contentDescription = stringResource(id = R.string.content_desc_leeo_alert)
        )
        Text(
            text = stringResource(id = R.string.leeo_states_fullscreen_error),
            modifier = Modifier.padding(top = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
        // Renders the retry label in white, while FullScreenOffline uses farva_blue for the same
        // string.
        BaseTextButton(
            onClick = onRetry,
            modifier = Modifier.padding(top = 12.dp),
            content = {
                Text(
                    text = stringResource(R.string.tap_to_retry),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    color = colorResource(id = R.color.white)
                )
            }
        )
    }
}

/**
 * Builds a full-width Button whose label is always the apply string. Callers choose only the
 * modifier, the enabled state and the click handler.
 */
@Composable
fun FullWidthTextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The accent or darker_gray color is applied as a modifier background around the Button, not
    // through the Button's colors parameter.
    val color = when (enabled) {
        true -> ThemeColors.current().accent
        false -> colorResource(id = android.R.color.darker_gray)
    }
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .background(color),
        content = { Text(text = stringResource(R.string.apply)) },
        enabled = enabled
    )
}

/**
 * Covers the whole screen with a scrim and centers a rounded card holding a spinner and optional
 * text. The caller's modifier styles the card, not the scrim.
 */
@Composable
fun CompactLoadingWithText(
    modifier: Modifier = Modifier,
    textRes: Int = 0
) {
    // The scrim Column fills the screen and gets an empty noRippleClickable handler, so taps on it
    // run no action.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .noRippleClickable {}
            .background(asColor(ColorPalette().scrim)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
                .background(ThemeColors.current().surface)
                .padding(horizontal = 20.dp, vertical = 30.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(
                color = ThemeColors.current().primary,
                strokeWidth = 3.dp,
                modifier = Modifier
                    .padding(end = 18.dp)
                    .size(24.dp)
            )
            // A textRes of 0 means no label. Android never assigns 0 as a valid resource id, so
            // the default of 0 shows the spinner alone.
            if (textRes != 0) {
                Text(
                    text = stringResource(textRes),
                    fontSize = 14.sp,
                    color = asColor(ColorPalette().titleText)
                )
            }
        }
    }
}

/**
 * Fills the screen with screenStyle applied and places a spinner 72 dp from the top, horizontally
 * centered but not vertically centered.
 */
@Composable
fun FullScreenCircularLoadingView(modifier: Modifier = Modifier) {
    // The caller's modifier is chained with then after fillMaxSize and screenStyle, so it applies
    // inside them and cannot undo the full-size fill.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .screenStyle()
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            color = ThemeColors.current().primary,
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally)
                .padding(top = 72.dp)
        )
    }
}

/**
 * Wraps a TopAppBar in ColorSurface and provides AppRippleTheme, so ripples inside the bar,
 * including the back button, use that theme. A null backgroundColor falls back to
 * sectionBackground.
 */
@Composable
fun BackTopBar(
    title: String = "",
    onBackPress: () -> Unit,
    backgroundColor: Color? = null,
    actions: @Composable RowScope.() -> Unit = {}
) {
    ColorSurface {
        CompositionLocalProvider(LocalRippleTheme provides AppRippleTheme) {
            TopAppBar(title = {
                Text(text = title)
            }, navigationIcon = {
                IconButton(onClick = { onBackPress() }) {
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }
            }, backgroundColor = backgroundColor ?: ThemeColors.current().sectionBackground, actions = actions)
        }
    }
}

/**
 * Builds a top bar with an iOS-style back arrow and an optional refresh action. The actions
 * parameter is a plain click callback, not a composable slot.
 */
@Composable
fun ResetTopBar(
    title: String = "",
    onBackPress: () -> Unit = {},
    showPremium: Boolean = false,
    isBlue: Boolean = false,
    actions: () -> Unit = {}
) {
    ColorSurface {
        TopAppBar(
            modifier = Modifier.fillMaxWidth(),
            title = { Text(text = title) },
            navigationIcon = {
                IconButton(onClick = { onBackPress() }) {
                    Icon(
                        imageVector = Icons.Default.ArrowBackIos,
                        contentDescription = null
                    )
                }
            },
            actions = {
                if (showPremium) {
                    // The refresh button appears only when showPremium is true. With isBlue false,
                    // its tint is Color.Unspecified, which makes the Material Icon draw without a
                    // tint filter.
                    IconButton(onClick = actions) {
                        Icon(
                            imageVector = Icons.Default.Refresh,
                            contentDescription = null,
                            tint = if (isBlue) ThemeColors.current().accent else Color.Unspecified
                        )
                    }
                }
            }
        )
    }
}

/**
 * Draws a 1 dp divider. With withPadding it is inset on both sides by the large space size,
 * otherwise it runs edge to edge.
 */
@Composable
fun StandardDivider(withPadding: Boolean, modifier: Modifier = Modifier) {
    val padding = if (withPadding) spaceSize(SpaceSize.large) else 0.dp
    Divider(
        modifier = modifier.padding(start = padding, end = padding),
        color = ThemeColors.current().divider,
        thickness = 1.dp
    )
}

@Composable
fun BlueBanner(isVisible: Boolean = false, text: String) {
    // Visibility is handed to ColorSurface through isVisible. The banner itself is full width,
    // with a sky background, 8 dp padding and 14 sp text in the surface color.
    ColorSurface(isVisible) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.sky))
                .padding(8.dp)
        ) {
            Text(
                text = text,
                color = ThemeColors.current().surface,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Shows an 18 dp tinted icon and 14 sp text. The default colors are read from ThemeColors at the
 * call site during composition.
 */
@Composable
fun IconTextPair(
    icon: Int,
    text: String,
    textColor: Color = ThemeColors.current().primaryText,
    iconColor: Color = ThemeColors.current().primary,
    contentDescription: String = ""
) {
    Row(
        modifier = if (contentDescription.isNotEmpty()) {
            Modifier
                .padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                .clearAndSetSemantics { this.contentDescription = contentDescription }
        } else {
            Modifier.padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = contentDescription,
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                .size(18.dp),
            tint = iconColor
        )
        Text(
            text = text,
            modifier = if (contentDescription.isNotEmpty()) {
                Modifier.semantics(mergeDescendants = true) {}
            } else {
                Modifier
            },
            color = textColor,
            fontSize = 14.sp,
            style = MaterialTheme.typography.body2
        )
    }
}

/**
 * Builds an outer full-width column with top padding, holding an inner column at 70% width with an
 * optional image, centered text and an optional text button. The caller's modifier styles the
 * inner column only.
 */
@Composable
fun ImageTextCta(
    modifier: Modifier = Modifier,
    image: Int? = null,
    textRes: Int = R.string.lorem_ipsum,
    ctaTextRes: Int? = R.string.placeholder_long,
    backgroundColor: Color? = null,
    onCtaClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .background(backgroundColor ?: ThemeColors.current().sectionBackground)
            .fillMaxWidth()
            .padding(top = spaceSize(SpaceSize.medium)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth(.7F)
                .background(backgroundColor ?: ThemeColors.current().sectionBackground),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Passing null for image omits the picture. Passing null for ctaTextRes, checked
            // further down, omits the button, and then onCtaClick is never wired to anything.
            image?.let {
                Image(
                    painter = painterResource(id = image),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .padding(bottom = 16.dp)
                )
            }
            Text(
                text = stringResource(id = textRes),
                color = ThemeColors.current().secondaryContent,
                textAlign = TextAlign.Center
            )
            ctaTextRes?.let {
                BaseTextButton(onClick = onCtaClick, content = {
                    Text(
                        text = stringResource(id = ctaTextRes),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500),
                        color = ThemeColors.current().accent
                    )
                })
            }
        }
    }
}

/**
 * Clickable that remembers its own interaction source when none is supplied.
 */
fun Modifier.clickableWithInteraction(
    interactionSource: MutableInteractionSource? = null,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    indication: Indication? = null,
    onClick: () -> Unit
) = composed {
    // composed is needed because remember can only run inside composition. It gives each modified
    // element its own remembered source when the caller passes null. A supplied source is used as
    // is, so the caller can observe its interactions.
    clickable(
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = onClick
    )
}
