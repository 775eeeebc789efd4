package com.pridetix.geocaching.intro.ui.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R

/**
 * Common top bar that should be used for routing
 *
 * @param title Text to be placed in top app bar
 * @param onDismiss Callback to go back to prior screen
 * @param showReset Indicates whether a Reset button should be displayed
 * @param resetEnabled Indicates if the reset button is enabled or disabled
 * @param onReset Callback to reset all filters
 */
@Composable
fun ResetTopBar(
    title: String = "",
    onDismiss: () -> Unit = {},
    showReset: Boolean = false,
    resetEnabled: Boolean = false,
    onReset: () -> Unit = {}
) {
    val topBarBackground = AppTheme.colors.topBarBackground.asColor()
    val topBarContent = AppTheme.colors.topBarContent.asColor()

    TopAppBar(
        title = { Text(title) },
        modifier = Modifier.fillMaxWidth(),
        navigationIcon = {
            IconButton(onClick = onDismiss) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            if (showReset) {
                // Keyed on onReset so the click lambda stays the same object across recompositions
                // and is rebuilt only when a new onReset is passed in.
                val resetOnClick = remember(onReset) { { onReset() } }
                // Only the drawable depends on resetEnabled; the clickable modifier is attached in
                // both cases.
                Image(
                    painter = painterResource(
                        id = if (resetEnabled) R.drawable.reset else R.drawable.reset_disabled
                    ),
                    contentDescription = stringResource(id = R.string.reset_filters),
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .clickable(onClick = resetOnClick)
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = topBarBackground,
            titleContentColor = topBarContent
        )
    )
}

/**
 * Horizontal Line / Spacing to be used commonly across filters and settings screens
 */
@Composable
fun SectionSpacing() {
    // The 8dp thickness makes the divider act as a gap between sections.
    HorizontalDivider(
        thickness = 8.dp,
        color = AppTheme.colors.divider.asColor()
    )
}

/**
 * Common Composable that describes a single list item for most filter and non-reordering lists
 *
 * @param iconRes Leading icon for the list item
 * @param textRes Main Text to display for the item
 * @param showEndIcon Control if expansion or collapse indicator should be shown
 * @param endIconRes Specifies icon type during click action
 * @param isPremium Displays premium icon with list item main text
 * @param onClick Action that occurs on list item click
 */
@Composable
fun SingleRowLineItem(
    @DrawableRes iconRes: Int? = null,
    @StringRes textRes: Int = R.string.placeholder,
    showEndIcon: Boolean = true,
    @DrawableRes endIconRes: Int = R.drawable.carat,
    isPremium: Boolean = false,
    onClick: () -> Unit = {}
) {
    // Remembered so the same source is read here and handed to clickable below; a new source on
    // each recomposition would lose the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // With indication = null there is no ripple, so this background swap is the only press
    // feedback the row gives.
    val background = if (isPressed) {
        // These theme entries are colour resource ids resolved through colorResource, unlike the
        // asColor() values used elsewhere.
        colorResource(id = AppTheme.colors.pressedBackground)
    } else {
        colorResource(id = AppTheme.colors.background)
    }

    Row(
        modifier = Modifier
            .background(background)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (iconRes != null) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp, end = 12.dp),
                tint = AppTheme.colors.icon.asColor()
            )
        } else {
            // Keeps the text starting 16dp from the edge when there is no leading icon.
            Spacer(Modifier.padding(start = 16.dp))
        }
        // Modifiers used to avoid squishing together a longer text and an image
        val modifier = if (!isPremium) {
            // Without the premium image the text takes all spare width, pushing the end icon to
            // the far edge.
            Modifier
                .weight(1f)
                .padding(top = 16.dp, bottom = 16.dp)
        } else {
            // With the premium image the text wraps its content, so the image is the weighted
            // child instead.
            Modifier.padding(top = 16.dp, bottom = 16.dp)
        }
        Text(
            text = stringResource(id = textRes),
            style = Style.body,
            modifier = modifier
        )
        if (isPremium) {
            // Weighted and aligned CenterEnd, so it fills the gap between text and end icon while
            // drawing at the end of that gap.
            Image(
                painter = painterResource(R.drawable.premium_large),
                contentDescription = stringResource(id = R.string.premium),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                alignment = Alignment.CenterEnd
            )
        }
        if (showEndIcon) {
            Icon(
                painter = painterResource(id = endIconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 16.dp),
                tint = AppTheme.colors.accent.asColor()
            )
        }
    }
}
