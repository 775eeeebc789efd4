package com.pridetix.geocaching.intro.ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.util.SpaceSize
import com.pridetix.geocaching.intro.util.noRippleClickable
import com.pridetix.geocaching.intro.util.spaceSizeToDp

@Composable
fun CompactLoadingWithText(
    modifier: Modifier = Modifier,
    @StringRes stringId: Int = 0,
) {
    // Fills the whole area and swallows taps with an empty handler, so controls underneath can't
    // be used while loading. The caller's modifier goes on the inner card, not on this overlay.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .noRippleClickable {
                // Empty handler: touches on the loading area are consumed here
            }
            .background(asColor(AppTheme.theme.surface)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Padding comes after clip and background, so the rounded tinted card includes the
        // 20dp/30dp inset around its content.
        Row(
            modifier = modifier
                .clip(RoundedCornerShape(size = 8.dp))
                .background(asColor(AppTheme.theme.surfaceVariant))
                .padding(horizontal = 20.dp, vertical = 30.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // The end padding is applied before size, so the indicator takes 42dp in width: 24dp
            // of spinner plus an 18dp gap before the text.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(end = 18.dp)
                    .size(24.dp),
                color = asColor(AppTheme.theme.accent),
                strokeWidth = 3.dp
            )

            Text(
                text = stringResource(id = stringId),
                fontSize = 14.sp,
                color = asColor(AppTheme.theme.bodyText),
            )
        }
    }
}

@Composable
fun ConfirmDialogContent(
    title: String,
    message: String,
    dismiss: () -> Unit,
    cancelButtonLabel: String,
    onConfirm: () -> Unit,
    confirmButtonLabel: String,
) {
    // The bottom inset is only 3dp because each button already carries 12dp of padding inside its
    // 48dp height.
    Column(
        modifier = Modifier
            .background(
                asColor(AppTheme.theme.surfaceVariant),
                RoundedCornerShape(size = 4.dp)
            )
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 3.dp),
    ) {
        Text(
            text = title,
            style = Style.headline,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = message,
            style = Style.body,
        )
        Spacer(modifier = Modifier.height(3.dp))
        // With Arrangement.End, cancel sits to the left of confirm, and both are right-aligned.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            // Clickable follows padding, so taps register only inside the 12dp inset, not across
            // the full 48dp height. indication = null means no ripple.
            Text(
                text = cancelButtonLabel,
                modifier = Modifier
                    .height(48.dp)
                    .padding(12.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = dismiss
                    ),
                style = Style.button.copy(color = asColor(AppTheme.theme.secondaryAction)),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Confirm only calls onConfirm and does not call dismiss, so the caller decides
            // whether the dialog closes.
            Text(
                text = confirmButtonLabel,
                modifier = Modifier
                    .height(48.dp)
                    .padding(12.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = onConfirm
                    ),
                style = Style.button.copy(color = asColor(AppTheme.theme.primaryAction)),
            )
        }
    }
}

@Composable
fun StandardDivider(
    padded: Boolean = false,
    modifier: Modifier = Modifier
) {
    // The inset is equal on both sides. When padded is false, the divider spans the full width.
    val padding = if (padded) spaceSizeToDp(SpaceSize.large) else 0.dp
    HorizontalDivider(
        modifier.padding(start = padding, end = padding),
        thickness = 1.dp,
        color = asColor(AppTheme.theme.divider)
    )
}
