/*
 * Builds a configurable full-screen empty state out of optional parts. An outer column fills the
 * screen. Inside it, a weighted, scrollable inner column holds the image, the texts and the
 * secondary button. The primary button comes after that column, so it keeps its place at the
 * bottom. Each optional part appears only when its resource id is non-null.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.fns

/**
 * A full-screen empty state: an optional image, a title and an optional description in a
 * scrolling column, an optional ghost secondary button below them, and an optional primary
 * button pinned at the bottom (above the bottom navigation when aboveBottomNav).
 */
@Composable
fun EmptyTemplateScreen(
    @DrawableRes iconResId: Int?,
    @StringRes titleStringResId: Int,
    @StringRes descriptionResId: Int? = null,
    @StringRes secondaryButtonTextResId: Int? = null,
    @StringRes primaryButtonTextResId: Int? = null,
    aboveBottomNav: Boolean = false,
    secondaryButtonClickAction: () -> Unit = {},
    primaryButtonClickedAction: () -> Unit = {},
) {
    // Only the primary button uses this padding. With aboveBottomNav it adds 16 dp to the
    // bottom-nav height dimen, so a 56 dp nav would give 72 dp. Otherwise it is a flat 16 dp.
    val bottomPadding = if (aboveBottomNav) dimensionResource(R.dimen.default_bottom_nav_height) + 16.dp else 16.dp
    // The theme background is drawn over the full size, so the screen behind never shows through
    // around the content.
    Column(
        modifier = Modifier.fillMaxSize().background(AppTheme.colors.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The primary button stays pinned at the bottom while the rest scrolls.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image and its 32 dp spacer come as a pair. When there is no icon, no gap is left
            // above the title.
            iconResId?.let {
                // The image reuses the title string as its content description.
                Image(painterResource(it), contentDescription = stringResource(titleStringResId))
                Spacer(Modifier.height(32.dp))
            }
            // The 32 dp side padding and 12 dp spacing apply only to the title and description.
            Column(
                modifier = Modifier.padding(horizontal = 32.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(stringResource(titleStringResId), textAlign = TextAlign.Center, style = Style.subheadlineEmphasis)
                descriptionResId?.let {
                    Text(stringResource(it), textAlign = TextAlign.Center, style = Style.footnote.fns)
                }
            }
            // The secondary button sits inside the scrolling column, so it scrolls with the text
            // rather than staying fixed.
            secondaryButtonTextResId?.let {
                ComponentTextButton(it, ButtonType.Ghost, textStyle = Style.bodyEmphasis, interaction = secondaryButtonClickAction)
                    .drawComponentButton(Modifier.testTag("SecondaryButton").fillMaxWidth().padding(horizontal = 32.dp, vertical = 24.dp))
            }
        }
        // The "PrimaryButton" test tag and the bottomPadding apply only when a primary label is
        // given. Without one, nothing reserves space for the bottom nav.
        primaryButtonTextResId?.let {
            // The left-side center_my_location icon is fixed here, whatever the label says.
            ComponentTextButton(
                it,
                ButtonType.Primary,
                iconRes = R.drawable.center_my_location,
                iconSide = SideDesignation.Left,
                textStyle = Style.bodyEmphasis,
                interaction = primaryButtonClickedAction
            ).drawComponentButton(
                Modifier.testTag("PrimaryButton").fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = bottomPadding)
            )
        }
    }
}
