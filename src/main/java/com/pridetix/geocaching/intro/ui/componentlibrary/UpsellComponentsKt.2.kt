package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.CustomSelectableIndication
import com.pridetix.geocaching.intro.ui.compose.TextStyleOptions
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import upsell.UpsellModel

/** Upsell Modal error message with a retry button */
@Composable
fun UpsellErrorText(error: UpsellModel.Error.UpsellRequestError, onClick: () -> Unit) {
    val failure = error.failure
    // No connection and timeout share one message, Google Play failures get their own, and every
    // other failure falls back to the general error text.
    val message = when (failure) {
        NetworkFailure.NoConnection, NetworkFailure.Timeout -> R.string.upsell_error_message
        NetworkFailure.GooglePlay -> R.string.upsell_google_play_error_message
        else -> R.string.error_general
    }

    // The same source is passed to the retry button's clickable, so its pressed state drives the
    // button colour below.
    val interactionSource = remember { MutableInteractionSource() }
    // With indication set to null on the button, this colour swap is the only visual press
    // feedback.
    val isPressed by interactionSource.collectIsPressedAsState()
    val buttonBackgroundColor = when (isPressed) {
        true -> AppTheme.colors.primaryPressed
        else -> AppTheme.colors.primary
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.padding(start = 32.dp, end = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(message),
                color = colorResource(AppTheme.colors.textPrimary),
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                style = TextStyleOptions().toTextStyle()
            )
        }

        // Keeps the retry button at least 48dp tall even when the text is shorter.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable(interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() })
                .background(colorResource(buttonBackgroundColor), RoundedCornerShape(4.dp))
                .padding(start = 12.dp, end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.tap_to_retry),
                color = colorResource(AppTheme.colors.onPrimary),
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                style = TextStyleOptions().toTextStyle()
            )
        }
    }
}

/** Upsell Modal Header */
@Composable
fun UpsellHeader(upsellType: UpsellType, onClick: () -> Unit) {
    val context = LocalContext.current
    // Only BENEFITS uses the unlock artwork; every other type shows the comparison artwork.
    val imageSegment = when (upsellType) {
        UpsellType.BENEFITS -> R.drawable.premium_unlock
        else -> R.drawable.premium_comparison
    }

    // Height in pixels, 0 until the row is first measured. onSizeChanged sits after the padding,
    // so this is the inner height without padding.
    var scrimHeight by remember { mutableIntStateOf(0) }
    val rippleIndication = CustomSelectableIndication(true, context)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppTheme.colors.primary))
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 12.dp)
            .onSizeChanged { scrimHeight = it.height },
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 24dp x offset shifts only the drawing, so the weighted column keeps its measured
            // width.
            Image(painter = painterResource(imageSegment),
                contentDescription = null,
                contentScale = ContentScale.Inside,
                modifier = Modifier
                    .offset(x = 24.dp)
                    .padding(1.dp)
                    .width(202.dp)
                    .height(96.dp))
        }

        val interactionSource = remember { MutableInteractionSource() }

        // Align Top keeps the close button at the top of the row instead of centred with the
        // image. The negative y offset moves it up into the 24dp top padding, and x moves it into
        // the 16dp end padding. Neither offset changes the layout size.
        Box(modifier = Modifier
            .align(Alignment.Top)
            .offset(x = 4.dp, y = (-12).dp)
            .width(48.dp)
            .height(48.dp)
            .padding(12.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = { onClick() }
            )) {
            // The 48dp box minus 12dp padding on each side leaves 24dp, exactly the icon size.
            Image(painter = painterResource(R.drawable.close_4),
                contentDescription = null,
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(resolveColor(AppTheme.colors.iconPrimary)),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(1.33899.dp)
                    .width(24.dp)
                    .height(24.dp))
        }
    }
}
