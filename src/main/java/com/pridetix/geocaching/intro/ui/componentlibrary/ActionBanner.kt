/*
 * Renders a full-width, square-cornered notice card with an icon, an optional header and
 * expandable body, and up to two actions. ActionBanner turns the BannerState's resource ids into
 * strings, removing the edit-cache action unless asked to keep it, and hands the resolved text to
 * ActionBannerInternal, which only lays it out. Colors come from resolveBannerColors by the
 * state's role, while the Submitted state tightens spacing and emphasizes the header. The
 * underlined link fires hyperlinkClick and the pill button fires onPrimaryClick.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.ExpandableText
import com.pridetix.geocaching.intro.util.ThemedContent

/**
 * Resolves the state's resource ids during composition, so a null id simply omits that header,
 * body or action. For example, if state.primaryActionRes equals the edit-cache string and the flag
 * keeps its default, primaryRes becomes null and no link is drawn.
 */
@Composable
fun ActionBanner(
    state: BannerState,
    modifier: Modifier = Modifier,
    hideEditAction: Boolean = true,
    hyperlinkClick: () -> Unit,
    onPrimaryClick: () -> Unit,
) {
    // Edit actions are dropped when hideEditAction is true
    val edit = R.string.action_banner_edit_cache
    // With the default hideEditAction = true, the edit resource is nulled; it passes through
    // unchanged only when the flag is false.
    val primaryRes = if (hideEditAction && state.primaryActionRes == edit) {
        null
    } else {
        state.primaryActionRes
    }

    // The secondary slot is filtered by the same rule as the primary, so the edit-cache action is
    // removed from whichever slot holds it.
    val secondaryRes = if (hideEditAction && state.secondaryActionRes == edit) {
        null
    } else {
        state.secondaryActionRes
    }

    // Resolve header text
    val headerText = state.headerRes?.let { stringResource(it) }

    // Determine main body text: note override takes precedence
    val bodyText = state.noteText ?: state.bodyRes?.let { stringResource(it) }

    // Resolve actions
    val primary = primaryRes?.let { stringResource(it) }
    val secondary = secondaryRes?.let { stringResource(it) }


    // Only strings and callbacks are resolved here; state is still passed along because the icon,
    // color role, spacing and button label are read from it directly.
    ActionBannerInternal(
        state = state,
        header = headerText,
        body = bodyText,
        primaryAction = primary,
        secondaryAction = secondary,
        modifier = modifier,
        hyperlinkClick = hyperlinkClick,
        onPrimaryClick = onPrimaryClick
    )
}

/**
 * Draws text that the caller has already resolved. A null header, body, primaryAction or
 * secondaryAction hides that piece of the layout rather than leaving an empty slot.
 */
@Composable
fun ActionBannerInternal(
    state: BannerState,
    header: String?,
    body: String?,
    primaryAction: String?,
    secondaryAction: String?,
    modifier: Modifier = Modifier,
    hyperlinkClick: () -> Unit,
    onPrimaryClick: () -> Unit,
) {
    // Colors follow state.role, separately from the comparisons against BannerState.Submitted
    // below, which only change typography and spacing.
    val colors = resolveBannerColors(state.role)

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = CardDefaults.cardColors(containerColor = colors.containerColor.toColor())
    ) {
        ThemedContent {
            // The bottom padding is 8dp instead of 16dp, so the action row sits closer to the
            // card's lower edge than the icon sits to its top.
            Column(
                modifier = Modifier.padding(
                    start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp
                )
            ) {
                // Header row
                Row(verticalAlignment = Alignment.Top) {
                    // The icon is tinted with the role's content color, whereas the link below
                    // uses the theme's primary color.
                    Icon(
                        painter = painterResource(state.iconRes),
                        contentDescription = "Info Icon",
                        tint = colors.contentColor
                    )

                    Spacer(modifier = Modifier.width(12.dp))

                    Column {
                        header?.let {
                            val headerStyle =
                                if (state == BannerState.Submitted) Style.bodyEmphasis else Style.body
                            Text(
                                text = it,
                                style = headerStyle
                            )
                        }
                        // The 8dp gap appears only when both texts exist and the banner is not
                        // Submitted, so a Submitted banner shows its emphasized header directly
                        // above the body.
                        if (header != null && body != null && state != BannerState.Submitted) {
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        body?.let {
                            ExpandableText(it)
                        }
                    }
                }

                // The 16dp gap before the actions is likewise dropped for Submitted, leaving the
                // action row directly under the text.
                if (state != BannerState.Submitted) {
                    Spacer(modifier = Modifier.height(16.dp))
                }

                // Action row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The whole link row, text and optional icon alike, is the click target, and
                    // it calls hyperlinkClick rather than onPrimaryClick.
                    primaryAction?.let {
                        Row(
                            modifier = Modifier
                                .clickable { hyperlinkClick() }
                                .testTag("RespondButtonRow")
                        ) {
                            Text(
                                text = it,
                                textDecoration = TextDecoration.Underline,
                                style = Style.body.copy(color = AppTheme.colors.primary.toColor())
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            // primaryOpensInBrowser controls this link icon and the button's
                            // trailing icon.
                            if (state.primaryOpensInBrowser) {
                                Icon(
                                    painter = painterResource(R.drawable.open_browser_small),
                                    contentDescription = stringResource(R.string.open_in_browser),
                                    tint = AppTheme.colors.primary.toColor()
                                )
                            }
                        }
                    }

                    // This spacer is composed even when one or both actions are null. With
                    // Arrangement.End and no secondary button, it leaves 16dp between the link and
                    // the card's right padding.
                    Spacer(modifier = Modifier.width(16.dp))
                    secondaryAction?.let {
                        // The label is read from state.secondaryActionRes!! rather than from
                        // secondaryAction. Through ActionBanner, secondaryAction is non-null only
                        // when that resource is, but direct callers of ActionBannerInternal must
                        // keep the two consistent or the !! throws. Tapping the button calls
                        // onPrimaryClick.
                        ComponentButton(
                            ComponentTextButton(
                                label = state.secondaryActionRes!!,
                                type = ButtonType.PillSecondary,
                                iconRes = if (state.primaryOpensInBrowser) R.drawable.open_browser_small else null,
                                fillMaxWidth = false,
                                interaction = { onPrimaryClick() },
                            ),
                            modifier = Modifier.testTag("PrimaryButton"),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun resolveBannerColors(role: BannerColorRole): BannerColors {
    // The when is used as an expression over BannerColorRole, so every role needs a branch here. A
    // new role will not compile until it is given colors.
    return when (role) {
        BannerColorRole.INFO -> BannerColors(
            containerColor = AppTheme.colors.infoContainer,
            contentColor = AppTheme.colors.onInfo,
        )

        BannerColorRole.SUBMITTED -> BannerColors(
            containerColor = AppTheme.colors.submittedContainer,
            contentColor = AppTheme.colors.onSubmitted
        )
    }
}

/** The banner card's container color and the color of its icon. */
private data class BannerColors(val containerColor: Color, val contentColor: Color)
