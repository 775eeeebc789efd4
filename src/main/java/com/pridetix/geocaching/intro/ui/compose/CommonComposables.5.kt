package com.pridetix.geocaching.intro.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.buttons.GeocachingMoreInfoTextButton

/** Full-width button whose background follows the [enabled] state. */
@Composable
fun FullWidthTextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (enabled) {
                    // The background follows enabled, so the disabled look comes from
                    // primaryDisabled and not only from Button's own disabled colors.
                    AppTheme.colors.primary.asColor()
                } else {
                    AppTheme.colors.primaryDisabled.asColor()
                }
            ),
        enabled = enabled,
    ) {
    }
}
/**
 * Centered error state with an alert image, a message and a retry button that calls onRetry.
 */
@Composable
fun GenericError(onRetry: () -> Unit, modifier: Modifier = Modifier) {
    Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally){
        Image(painterResource(id = R.drawable.alert),
                stringResource(id = R.string.content_desc_leeo_alert))
        Text(
                modifier = Modifier.padding(top = 24.dp),
                text = stringResource(id = R.string.error_could_not_be_loaded),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
        )
        GeocachingMoreInfoTextButton(
                modifier = Modifier.padding(top = 12.dp),
                onClick = onRetry
        ) {
            Text(text = stringResource(id = R.string.retry))
        }
    }
}

/**
 * Draws an 18dp tinted icon followed by 14sp text, with a 4dp gap between them, and centers both
 * vertically.
 */
@Composable
fun IconTextPair(
    @DrawableRes iconRes: Int,
    text: String,
    textColor: Color = AppTheme.colors.textTertiary.asColor(),
    iconTint: Color = AppTheme.colors.linkButton.asColor(),
    contentDescription: String = ""
) {
    // Both branches keep the same 12dp end padding, so adding a description never shifts the
    // layout; the padding separates pairs placed side by side.
    Row(
        modifier = if (contentDescription.isNotEmpty()) {
            // The row announces the description in place of its children
            Modifier
                .padding(start = 0.dp, bottom = 0.dp, end = 12.dp, top = 0.dp)
                .clearAndSetSemantics { this.contentDescription = contentDescription }
        } else {
            Modifier
                .padding(start = 0.dp, bottom = 0.dp, end = 12.dp, top = 0.dp)
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painterResource(id = iconRes),
            contentDescription = contentDescription,
            modifier = Modifier
                .padding(start = 0.dp, bottom = 0.dp, end = 4.dp, top = 0.dp)
                .size(18.dp),
            tint = iconTint
        )
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            fontSize = 14.sp,
            modifier = if (contentDescription.isNotEmpty()) {
                // With a description set, the text is hidden from accessibility so the row's
                // description is the only thing announced for this pair. Without one, the text is
                // read normally.
                Modifier.semantics(mergeDescendants = true) { hideFromAccessibility() }
            } else {
                Modifier
            },
            color = textColor
        )
    }
}
