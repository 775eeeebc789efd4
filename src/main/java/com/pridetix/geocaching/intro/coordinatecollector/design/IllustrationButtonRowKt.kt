/*
 * Three composable selectable tiles on a themed Surface: a full-width row with an optional image
 * beside a title and body text, and two square cards with an optional image above a centered
 * title. Each one picks its border from the enabled and selected flags and its background from
 * those flags, or also from press state in the first two. When disabled, each fades to 40% alpha
 * and ignores taps. Selection is never stored here: the caller owns isSelected and passes the new
 * value back after onClick.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.AppTypography
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * Full-width tile. Its press state lives in a remembered interaction source, so it survives
 * recomposition.
 */
@Composable
fun IllustrationButtonRow(
    title: String,
    bodyText: String,
    painter: Painter? = null,
    disabledPainter: Painter? = null,
    isSelected: Boolean,
    isEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same source persists across recompositions. clickable emits press
    // interactions into it, and collectIsPressedAsState turns them into state that recomposes this
    // tile and drives the pressed background. Indication is null, so there is no ripple and the
    // only press feedback is that color.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Disabled is checked first, so a disabled, selected row still gets the disabled border.
    val borderColor = when {
        !isEnabled -> AppTheme.colors.disabledBorder.asColor()
        isSelected -> AppTheme.colors.selectedBorder.asColor()
        else -> AppTheme.colors.unselectedBorder.asColor()
    }

    // A disabled row keeps the neutral background even if selected. A press on an enabled,
    // unselected row shows selectedBackground until release, before the caller has changed
    // isSelected.
    val backgroundColor = when {
        !isEnabled -> AppTheme.colors.neutralBackground.asColor()
        isSelected || isPressed -> AppTheme.colors.selectedBackground.asColor()
        else -> AppTheme.colors.neutralBackground.asColor()
    }

    // disabledPainter replaces painter only when the row is disabled and it is non-null. Otherwise
    // painter is used and may be null.
    val imageToUse = if (!isEnabled && disabledPainter != null) disabledPainter else painter

    // padding comes before clip and clickable, so the 4dp vertical margin between stacked rows is
    // outside the tap area. With enabled = isEnabled, a disabled row never calls onClick.
    Surface(
        shape = RoundedCornerShape(8.dp),
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .alpha(if (isEnabled) 1f else .4f)
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                enabled = isEnabled,
                onClick = onClick
            ),
        color = backgroundColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With an image, the text starts 16 + 48 + 16 = 80dp from the edge. Without one, only
            // the 16dp spacer remains and the text moves left.
            if (imageToUse != null) {
                Image(
                    painter = imageToUse,
                    contentDescription = null,
                    modifier = (Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .size(48.dp)),
                )
            } else {
                Spacer(modifier = Modifier.width(16.dp))
            }
            // weight(1F) gives the text whatever width is left after the image and the trailing
            // spacer, so long text wraps instead of pushing the spacer off.
            Column(
                modifier = Modifier
                    .weight(1F)
            ) {
                Text(
                    text = title,
                    style = AppTypography().bodyLargeBold,
                    color = if (!isEnabled) {
                        AppTheme.colors.disabledText.asColor()
                    } else {
                        AppTheme.colors.primaryText.asColor()
                    }
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The body follows the title's rule but uses secondaryText rather than primaryText
                // when enabled.
                Text(
                    text = bodyText,
                    style = AppTypography().bodyMediumBold,
                    color = if (!isEnabled) {
                        AppTheme.colors.disabledText.asColor()
                    } else {
                        AppTheme.colors.secondaryText.asColor()
                    }
                )
            }
            // Matches the 16dp start inset on the end side.
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

/**
 * Square-style card with no size of its own: its size comes only from the caller's modifier and
 * content. Border, background and press handling follow IllustrationButtonRow.
 */
@Composable
fun IllustrationSquareCard(
    title: String,
    painter: Painter? = null,
    isSelected: Boolean,
    isEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    val borderColor = when {
        !isEnabled -> AppTheme.colors.disabledBorder.asColor()
        isSelected -> AppTheme.colors.selectedBorder.asColor()
        else -> AppTheme.colors.unselectedBorder.asColor()
    }

    val backgroundColor = when {
        !isEnabled -> AppTheme.colors.neutralBackground.asColor()
        isSelected || isPressed -> AppTheme.colors.selectedBackground.asColor()
        else -> AppTheme.colors.neutralBackground.asColor()
    }

    // Corners are 12dp here, against 8dp in the other two tiles, and the clip uses the same shape
    // as the Surface.
    Surface(
        shape = RoundedCornerShape(12.dp),
        modifier = modifier
            .alpha(if (isEnabled) 1f else .4f)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                enabled = isEnabled,
                onClick = onClick
            ),
        color = backgroundColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 8dp gap is added only with an image, so a title-only card has no extra top
            // space.
            if (painter != null) {
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = (Modifier.size(48.dp)),
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // The title color ignores isEnabled; a disabled card looks disabled only through the
            // 0.4 alpha.
            Text(
                text = title,
                style = AppTypography().bodyMediumBold,
                color = AppTheme.colors.secondaryText.asColor(),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * A square selectable card with an optional image above its title, in the colors of
 * [IllustrationButtonRow]; disabled dims it.
 */
@Composable
fun SquareIllustrationCard(
    title: String,
    painter: Painter?,
    isSelected: Boolean,
    isEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val borderColor = when {
        !isEnabled -> AppTheme.colors.disabledBorder.asColor()
        isSelected -> AppTheme.colors.selectedBorder.asColor()
        else -> AppTheme.colors.unselectedBorder.asColor()
    }
    // Fixed at 128dp square. clickable here uses its default indication and no shared interaction
    // source, so pressing never changes the background. The background depends only on isSelected,
    // so a disabled, selected card keeps selectedBackground.
    Surface(
        shape = RoundedCornerShape(8.dp),
        modifier = modifier
            .size(128.dp)
            .alpha(if (isEnabled) 1f else .4f)
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = isEnabled, onClick = onClick),
        color = if (isSelected) AppTheme.colors.selectedBackground.asColor() else AppTheme.colors.neutralBackground.asColor(),
        border = BorderStroke(1.dp, borderColor)
    ) {
        // Content is centered in the 104dp left inside the 12dp padding, so long titles can
        // overflow the fixed box.
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null painter skips both the image and its spacer, leaving the title alone and
            // centered.
            painter?.let {
                Image(painter = it, contentDescription = null, modifier = Modifier.size(48.dp))
                Spacer(modifier = Modifier.height(8.dp))
            }
            Text(
                text = title,
                style = AppTypography().bodyLargeBold,
                textAlign = TextAlign.Center,
                color = if (isEnabled) AppTheme.colors.primaryText.asColor() else AppTheme.colors.disabledText.asColor()
            )
        }
    }
}
