/*
 * Shared Jetpack Compose building blocks for the app's screens: top bars with a back arrow, list
 * rows, dividers, a loading panel, dialog bodies, overlay menus, an error view with a retry button
 * and centered call-to-action blocks. Most pieces take their colors from AppTheme, and a color
 * resource id is turned into a Color by asColor. asColor calls colorResource, so it can only run
 * during composition. The String-title BackTopBar forwards to the slot-based BackTopBar, which
 * wraps the private BackTopBarLayout in ThemedContent and a provider that installs NoRipple. The
 * overlay menus build one clickable row per (string resource id, action) pair and route every
 * click through clickableWithInteraction, which remembers an interaction source when the caller
 * passes none.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.buttons.BaseTextButton
import com.pridetix.geocaching.intro.ui.compose.buttons.GeocachingMoreInfoTextButton
import com.pridetix.geocaching.intro.util.SpaceSize
import com.pridetix.geocaching.intro.util.ThemedContent
import com.pridetix.geocaching.intro.util.withAlpha
import com.pridetix.geocaching.intro.util.minRowHeight
import com.pridetix.geocaching.intro.util.noRippleClickable
import com.pridetix.geocaching.intro.util.spaceSizeToDp
import kotlin.Pair

/**
 * Common top bar that should be used for routing
 *
 * @param title Text to be placed in top app bar
 * @param onDismiss Callback to go back to prior screen
 * @param showReset Indicates whether a Reset button should be displayed
 * @param resetEnabled Indicates if the reset button is enabled or disabled
 * @param onReset Callback to reset all filters
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResetTopBar(
    title: String = "",
    onDismiss: () -> Unit = {},
    showReset: Boolean = false,
    resetEnabled: Boolean = false,
    onReset: () -> Unit = {}
) {
    // Both colors are resolved once. Background feeds containerColor and content feeds
    // titleContentColor. The navigation and action icon colors are not set in this bar.
    val topBarBackground = AppTheme.colors.topBarBackground.asColor()
    val topBarContent = AppTheme.colors.topBarContent.asColor()

    TopAppBar(
        title = { Text(title) },
        modifier = Modifier.fillMaxWidth(),
        navigationIcon = {
            IconButton(onClick = onDismiss) {
                // The AutoMirrored arrow flips in right-to-left layouts. Tapping it only calls
                // onDismiss; the bar itself does not navigate.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            if (showReset) {
                // Keyed on onReset, so the wrapper lambda is rebuilt only when a different onReset
                // instance arrives. In between, the clickable receives the same lambda on every
                // recomposition.
                val resetOnClick = remember(onReset) { { onReset() } }
                // resetEnabled picks the drawable and turns the click off while reset is disabled.
                Image(
                    painter = painterResource(
                        id = if (resetEnabled) R.drawable.reset else R.drawable.reset_disabled
                    ),
                    contentDescription = stringResource(id = R.string.reset_filters),
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .clickable(enabled = resetEnabled, onClick = resetOnClick)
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
    // Thick 8dp band that separates sections. StandardDivider draws the thin 1dp line used between
    // rows.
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
    // One source is shared by the clickable and collectIsPressedAsState, so the pressed state
    // observed here is the clickable's own.
    val interactionSource = remember { MutableInteractionSource() }
    // Becomes true while a touch is held on the row and triggers recomposition, which swaps the
    // background below.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Because the clickable below passes indication = null, there is no ripple, and this
    // background swap is the row's only press feedback.
    val background = if (isPressed) {
        // These theme entries are already Colors; asColor() returns them unchanged.
        asColor(AppTheme.colors.pressedBackground)
    } else {
        asColor(AppTheme.colors.background)
    }

    // Children run start to end: leading icon or spacer, text, optional premium badge, optional
    // end icon. The whole row is the tap target.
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
        // The icon gets 16dp before it and 12dp after it. With no icon, a Spacer padded by 16dp
        // keeps the text the same distance from the start edge.
        if (iconRes != null) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp, end = 12.dp),
                tint = AppTheme.colors.icon.asColor()
            )
        } else {
            Spacer(Modifier.padding(start = 16.dp))
        }
        // Modifiers used to avoid squishing together a longer text and an image
        val modifier = if (!isPremium) {
            // Not premium: the text takes weight 1f and fills the free width, which pushes the end
            // icon to the far edge.
            Modifier
                .weight(1f)
                .padding(top = 16.dp, bottom = 16.dp)
        } else {
            // Premium: the text keeps its natural width, and the badge below takes the weight
            // instead.
            Modifier.padding(top = 16.dp, bottom = 16.dp)
        }
        Text(
            text = stringResource(id = textRes),
            style = Style.body,
            modifier = modifier
        )
        // The badge fills the remaining width and draws at CenterEnd, so it sits just before the
        // end icon. Unlike the decorative icons, it has a content description that screen readers
        // announce.
        if (isPremium) {
            Image(
                painter = painterResource(R.drawable.premium_large),
                contentDescription = stringResource(id = R.string.premium),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                alignment = Alignment.CenterEnd
            )
        }
        // By default the end icon is the carat drawable tinted in the accent color; showEndIcon =
        // false removes it and its 16dp end padding.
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

/**
 * Row with an icon, a label, a count and an optional carat, at least minRowHeight tall. With no
 * arguments the defaults render a sample row with the count "5".
 */
@Composable
fun SingleRowLineItemWithCount(
    @DrawableRes iconRes: Int = R.drawable.smiley_finds,
    @StringRes labelRes: Int = R.string.placeholder,
    count: String = "5",
    isClickable: Boolean = true,
    showCarat: Boolean = true,
    onClick: () -> Unit = {},
) {
    // Remembered so the ripple's interaction state lasts across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Both branches merge the children's semantics, so the icon, label and count are read as one
    // node. Only the clickable branch adds onClick and a ripple in the accent color at 0.12 alpha.
    Row(
        modifier = Modifier
            .then(
                if (isClickable) Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = rememberRipple(color = asColor(AppTheme.colors.accent).withAlpha(0.12f)),
                        onClick = { onClick() }
                    )
                    .semantics(mergeDescendants = true) {}
                else Modifier.semantics(mergeDescendants = true) {}
            )
            .background(asColor(AppTheme.colors.background))
            .defaultMinSize(minHeight = minRowHeight)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier
                .padding(start = 20.dp, end = 12.dp),
            painter = painterResource(iconRes),
            contentDescription = "",
            tint = asColor(AppTheme.colors.secondaryContent)
        )
        // The label takes weight 1f, which pushes the count and carat against the end edge.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(top = 16.dp, bottom = 16.dp),
            text = stringResource(labelRes),
            color = asColor(AppTheme.colors.primaryContent),
            style = MaterialTheme.typography.bodyLarge
        )
        // Example: showCarat = true gives end = 12.dp, then the carat with its own 20dp end
        // padding. showCarat = false gives end = 38.dp with nothing after the count.
        Text(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    end = if (showCarat) 12.dp else 38.dp
                ),
            text = count,
            color = asColor(AppTheme.colors.secondaryContent),
            style = MaterialTheme.typography.bodyLarge
        )

        // The carat is only drawn, not a separate click target; taps go to the row's clickable.
        if (showCarat) {
            Icon(
                modifier = Modifier.padding(start = 0.dp, end = 20.dp),
                painter = painterResource(R.drawable.carat),
                contentDescription = null,
                tint = asColor(AppTheme.colors.secondaryContent)
            )
        }
    }
}

/**
 * Convenience overload: it wraps the plain title in a Text and delegates to the slot-based
 * BackTopBar.
 */
@Composable
fun BackTopBar(
    title: String = "",
    onBackPress: () -> Unit,
    titleEnd: Color = asColor(AppTheme.colors.titleEnd),
    titleStart: Color = asColor(AppTheme.colors.titleStart),
    actions: @Composable RowScope.() -> Unit = {}
) {
    // One line only; a longer title is cut with an ellipsis instead of wrapping and growing the
    // bar.
    val titleContent: @Composable () -> Unit = {
        Text(
            text = title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
    // The two overloads declare titleStart and titleEnd in opposite orders. This positional call
    // follows the slot overload's order (start, then end), so any reordering here must be mirrored
    // there.
    BackTopBar(
        titleContent, onBackPress, titleStart, titleEnd, actions
    )
}

/**
 * The opt-in covers the experimental Material 3 top bar API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackTopBar(
    titleContent: @Composable () -> Unit,
    onBackPress: () -> Unit,
    titleStart: Color = asColor(AppTheme.colors.titleStart),
    titleEnd: Color = asColor(AppTheme.colors.titleEnd),
    actions: @Composable RowScope.() -> Unit = {}
) {
    // The ripple override covers everything inside the bar, including the caller's actions lambda.
    ThemedContent {
        // No ripple configuration inside the top bar
        CompositionLocalProvider(LocalRippleTheme provides NoRipple) {
            // The public parameter names are mapped onto the layout's own names: actions becomes
            // trailingIcons and onBackPress becomes clickBackArrow.
            BackTopBarLayout(
                titleStart = titleStart,
                titleEnd = titleEnd,
                trailingIcons = actions,
                title = titleContent,
                clickBackArrow = onBackPress
            )
        }
    }
}

/** Ripples off: the ripple theme form of this Compose version. */
private object NoRipple : RippleTheme {
    /**
     * Unspecified means this theme picks no ripple color.
     */
    @Composable
    override fun defaultColor() = Color.Unspecified

    /**
     * The four alphas are the dragged, focused, hovered and pressed values. All are zero, so any
     * ripple that reads this theme draws fully transparent.
     */
    @Composable
    override fun rippleAlpha() = RippleAlpha(0f, 0f, 0f, 0f)
}

/** Back arrow, title and trailing icons on a background running from titleStart to titleEnd. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BackTopBarLayout(
    titleStart: Color,
    titleEnd: Color,
    trailingIcons: @Composable RowScope.() -> Unit,
    title: @Composable () -> Unit,
    clickBackArrow: () -> Unit
) {
    // A single content color is used for the title, the navigation arrow and the action icons.
    val content = AppTheme.colors.topBarContent.asColor()
    // The gradient is drawn by the modifier behind the bar, running left to right from titleStart
    // to titleEnd. The transparent containerColor lets it show through.
    TopAppBar(
        title = title,
        modifier = Modifier.background(Brush.horizontalGradient(listOf(titleStart, titleEnd))),
        navigationIcon = {
            IconButton(onClick = clickBackArrow) {
                // Unlike ResetTopBar, this arrow carries the go_back description for screen
                // readers.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.go_back))
            }
        },
        actions = trailingIcons,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            titleContentColor = content,
            navigationIconContentColor = content,
            actionIconContentColor = content
        )
    )
}

/**
 * Loading state: a full-screen surface with a rounded card that holds a spinner and a label. The
 * modifier parameter styles only the inner card.
 */
@Composable
fun CompactLoadingWithText(
    modifier: Modifier = Modifier,
    @StringRes stringId: Int = 0,
) {
    // This column builds its own Modifier and does not use the parameter, so it always fills the
    // available space whatever the caller passes.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .noRippleClickable {
                // Empty handler: touches on the loading area are consumed here
            }
            .background(asColor(AppTheme.colors.surface)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // clip comes before background, so the surfaceVariant fill gets the 8dp rounded corners.
        // padding comes after background, so the 20dp and 30dp insets sit inside the colored card.
        Row(
            modifier = modifier
                .clip(RoundedCornerShape(size = 8.dp))
                .background(asColor(AppTheme.colors.surfaceVariant))
                .padding(horizontal = 20.dp, vertical = 30.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // A 24dp spinner with a 3dp stroke, followed by an 18dp gap before the text.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(end = 18.dp)
                    .size(24.dp),
                color = asColor(AppTheme.colors.accent),
                strokeWidth = 3.dp
            )

            Text(
                text = stringResource(id = stringId),
                fontSize = 14.sp,
                color = asColor(AppTheme.colors.bodyText),
            )
        }
    }
}

/**
 * Draws only the dialog body: title, body text, and two text actions aligned right, dismiss first
 * and confirm last. Showing and hiding the dialog is left to the caller.
 */
@Composable
fun confirmDialogContent(
    title: String,
    body: String,
    onDismiss: () -> Unit,
    dismissButtonText: String,
    onConfirm: () -> Unit,
    confirmButtonText: String,
) {
    // background comes before padding, so the 4dp-rounded surface includes the padding. The bottom
    // inset is only 3dp because the 48dp-tall actions carry their own space.
    Column(
        modifier = Modifier
            .background(
                asColor(AppTheme.colors.surfaceVariant),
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
            text = body,
            style = Style.body,
        )
        Spacer(modifier = Modifier.height(3.dp))
        // Arrangement.End packs the dismiss text, an 8dp gap and the confirm text against the
        // right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            // The order is height, then padding, then clickable, so the tap area is the padded
            // inner box. Example: 48dp minus 12dp top and 12dp bottom leaves 24dp of clickable
            // height. indication = null shows no press feedback.
            Text(
                text = dismissButtonText,
                modifier = Modifier
                    .height(48.dp)
                    .padding(12.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = onDismiss
                    ),
                style = Style.button.copy(color = asColor(AppTheme.colors.secondaryAction)),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Same geometry as dismiss. Only the color differs: primaryAction here,
            // secondaryAction on dismiss.
            Text(
                text = confirmButtonText,
                modifier = Modifier
                    .height(48.dp)
                    .padding(12.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = onConfirm
                    ),
                style = Style.button.copy(color = asColor(AppTheme.colors.primaryAction)),
            )
        }
    }
}

/**
 * Thin 1dp line. The caller's modifier comes first, and the optional side padding is appended
 * after it.
 */
@Composable
fun StandardDivider(
    padded: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Example: padded = true insets both ends by SpaceSize.large converted with spaceSizeToDp.
    // padded = false gives 0.dp, so the line runs edge to edge.
    val padding = if (padded) SpaceSize.large.spaceSizeToDp() else 0.dp
    HorizontalDivider(
        modifier.padding(start = padding, end = padding),
        thickness = 1.dp,
        color = asColor(AppTheme.colors.divider)
    )
}

/**
 * The same menu as DrawOverlayMenu without fillMaxSize and without the scrim, so the Box only
 * wraps the menu. In each pair, first is a string resource id and second is the action for that
 * row.
 */
@Composable
fun DrawDialogContentOverlayMenu(
  dismiss: () -> Unit,
  menuItems: List<Pair<Int, () -> Unit>>,
) {
  // Built once and shared. Each row appends its own clickable, so every row calls only its own
  // action.
  val rowModifier = Modifier
    .fillMaxWidth()
    .defaultMinSize(minHeight = 52.dp)
    .background(asColor(AppTheme.colors().surface()))
  // Any tap that no row handles reaches this Box and calls dismiss. That includes the 16dp outer
  // margin around the surface.
  Box(
    modifier = Modifier
      .clickableWithInteraction(onClick = dismiss),
    contentAlignment = Alignment.TopStart
  ) {
    // padding, then background, then padding: the first 16dp is a margin outside the rounded
    // surface and the second is an inset inside it. align(Center) overrides the Box's TopStart
    // default for this column.
    Column(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .background(
          color = asColor(AppTheme.colors().surface()),
          shape = RoundedCornerShape(4.dp)
        )
        .padding(horizontal = 16.dp)
        .align(Alignment.Center),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // Rows appear in list order. Duplicate pairs produce duplicate rows, and an empty list
      // leaves only the bare surface.
      menuItems.forEach {
        Row(
          modifier = rowModifier.clickableWithInteraction(onClick = it.second),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start
        ) {
          // it.first is resolved as a string resource during composition.
          Text(text = stringResource(it.first), style = Style.body)
        }
      }
    }
  }
}

/** Resolves a color resource id to a [Color]. */
@Composable
fun asColor(colorRes: Int): Color = colorResource(colorRes)

/**
 * Modal menu: a full-screen scrim with a centered surface column of rows, one row per (string
 * resource id, action) pair.
 */
@Composable
fun DrawOverlayMenu(
  dismiss: () -> Unit,
  menuItems: List<Pair<Int, () -> Unit>>,
) {
  val rowModifier = Modifier
    .fillMaxWidth()
    .defaultMinSize(minHeight = 52.dp)
    .background(asColor(AppTheme.colors().surface()))
  // fillMaxSize plus the scrim color covers and dims everything behind. A tap on the scrim, or
  // anywhere outside a row, calls dismiss.
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(asColor(AppTheme.colors().scrim()))
      .clickableWithInteraction(onClick = dismiss),
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .background(
          color = asColor(AppTheme.colors().surface()),
          shape = RoundedCornerShape(4.dp)
        )
        .padding(horizontal = 16.dp)
        .align(Alignment.Center),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // As in the dialog variant: list order, one clickable row per pair, and each tap runs only
      // that pair's action.
      menuItems.forEach {
        Row(
          modifier = rowModifier.clickableWithInteraction(onClick = it.second),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start
        ) {
          Text(text = stringResource(it.first), style = Style.body)
        }
      }
    }
  }
}

/** Clickable that remembers its own interaction source when none is given. */
fun Modifier.clickableWithInteraction(
  interactionSource: MutableInteractionSource? = null,
  enabled: Boolean = true,
  onClickLabel: String? = null,
  role: Role? = null,
  indication: Indication? = null,
  onClick: () -> Unit
): Modifier = composed {
  // composed runs this block once per modifier element, which allows remember to keep one
  // interaction source per call site. A passed-in source is used as is. Since indication defaults
  // to null, there is no visual feedback unless the caller provides one.
  clickable(
    interactionSource = interactionSource ?: remember { MutableInteractionSource() },
    indication = indication,
    enabled = enabled,
    onClickLabel = onClickLabel,
    role = role,
    onClick = onClick
  )
}

/** Full-width button whose background follows the [enabled] state. */
@Composable
fun FullWidthTextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // enabled drives two things: the Button's own enabled state, which blocks onClick when false,
    // and the choice between the primary and primaryDisabled background.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (enabled) {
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
 * Centered error block: an alert image, a message and a retry action that calls onRetry. Size and
 * placement come only from the caller's modifier.
 */
@Composable
fun GenericError(onRetry: () -> Unit, modifier: Modifier = Modifier) {
    Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally){
        // The image and the description are passed positionally as painter and contentDescription,
        // so screen readers announce the alert.
        Image(painterResource(id = R.drawable.alert),
                stringResource(id = R.string.content_desc_leeo_alert))
        Text(
                modifier = Modifier.padding(top = 24.dp),
                text = stringResource(id = R.string.error_could_not_be_loaded),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
        )
        // onRetry becomes the button's click handler, and the retry label is its content.
        GeocachingMoreInfoTextButton(
                modifier = Modifier.padding(top = 12.dp),
                onClick = onRetry
        ) {
            Text(text = stringResource(id = R.string.retry))
        }
    }
}

/**
 * The opt-in covers invisibleToUser, which is used on the text below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun IconTextPair(
    @DrawableRes iconRes: Int,
    text: String,
    textColor: Color = AppTheme.colors.textTertiary.asColor(),
    iconTint: Color = AppTheme.colors.linkButton.asColor(),
    contentDescription: String = ""
) {
    // A non-empty description clears the children's semantics and gives the whole row that one
    // description. An empty description leaves the icon and text semantics as they are.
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
        // The icon gets the same description, but in the non-empty case the parent's
        // clearAndSetSemantics drops it.
        Icon(
            painterResource(id = iconRes),
            contentDescription = contentDescription,
            modifier = Modifier
                .padding(start = 0.dp, bottom = 0.dp, end = 4.dp, top = 0.dp)
                .size(18.dp),
            tint = iconTint
        )
        // Fixed at 14sp, which overrides the size in bodyMedium while keeping the rest of that
        // style.
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            fontSize = 14.sp,
            modifier = if (contentDescription.isNotEmpty()) {
                // Marks the text hidden from accessibility whenever the row already speaks the
                // description.
                Modifier.semantics(mergeDescendants = true) { invisibleToUser() }
            } else {
                Modifier
            },
            color = textColor
        )
    }
}

/**
 * Centered block with an optional icon, a blurb and an optional text button. A null iconResId or
 * ctaLabelResId removes that piece. The background is bgColorOverride when given, otherwise the
 * theme background.
 */
@Composable
fun ImageTextCta(
    modifier: Modifier = Modifier,
    iconResId: Int? = null,
    blurbResId: Int = R.string.lorem_ipsum,
    ctaLabelResId: Int? = R.string.placeholder_long,
    bgColorOverride: Color? = null,
    onClickCta: () -> Unit = {}
) {
    // Outer column always spans the full width; the content column takes the given modifier.
    Column(
        modifier = Modifier
            .background(bgColorOverride ?: themeColor(AppTheme.colors.backgroundColor))
            .fillMaxWidth()
            .padding(top = SpaceSize.medium.spaceSizeToDp()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The caller's modifier comes first and is then limited to 70% of the outer width.
        // Example: a 400dp-wide outer column gives 280dp of content width.
        Column(
            modifier = modifier
                .fillMaxWidth(0.7f)
                .background(bgColorOverride ?: themeColor(AppTheme.colors.backgroundColor)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (iconResId != null) {
                // size comes before padding, so the bottom 16dp lies inside the 80dp box. The
                // picture draws in an 80 by 64dp area.
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .padding(bottom = 16.dp)
                )
            }
            Text(
                text = stringResource(blurbResId),
                color = themeColor(AppTheme.colors.textColor),
                textAlign = TextAlign.Center
            )
            if (ctaLabelResId != null) {
                // onClickCta is wired as the button's click handler; the label text is its
                // content.
                BaseTextButton(onClick = onClickCta) {
                    // FontWeight(500) is the medium weight, at a fixed 14sp.
                    Text(
                        text = stringResource(ctaLabelResId),
                        color = themeColor(AppTheme.colors.ctaColor),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500)
                    )
                }
            }
        }
    }
}

/**
 * Identical to ImageTextCta except for the outer column's modifier.
 */
@Composable
fun ImageTextCtaFullHeight(
    modifier: Modifier = Modifier,
    iconResId: Int? = null,
    blurbResId: Int = R.string.lorem_ipsum,
    ctaLabelResId: Int? = R.string.placeholder_long,
    bgColorOverride: Color? = null,
    onClickCta: () -> Unit = {}
) {
    // Same layout as ImageTextCta, but the outer column fills the available height.
    Column(
        modifier = Modifier
            .background(bgColorOverride ?: themeColor(AppTheme.colors.backgroundColor))
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth(0.7f)
                .background(bgColorOverride ?: themeColor(AppTheme.colors.backgroundColor)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (iconResId != null) {
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .padding(bottom = 16.dp)
                )
            }
            Text(
                text = stringResource(blurbResId),
                color = themeColor(AppTheme.colors.textColor),
                textAlign = TextAlign.Center
            )
            if (ctaLabelResId != null) {
                BaseTextButton(onClick = onClickCta) {
                    Text(
                        text = stringResource(ctaLabelResId),
                        color = themeColor(AppTheme.colors.ctaColor),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500)
                    )
                }
            }
        }
    }
}

// Top bar with a back button; the back button and the actions use the content color.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Material3BackTopBar(
    title: String = "",
    onBackPress: () -> Unit,
    containerColor: Color = asColor(AppTheme.current.topBarBackground),
    contentColor: Color = asColor(AppTheme.current.topBarContent),
    actions: @Composable RowScope.() -> Unit = {}
) {
    // contentColor is applied three ways: directly on the title Text, as the arrow's tint, and as
    // the navigation and action icon content colors. Icons in actions that use the default tint
    // pick it up as well.
    TopAppBar(
        title = {
            Text(
                text = title,
                color = contentColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        modifier = Modifier.fillMaxWidth(),
        navigationIcon = {
            IconButton(onClick = onBackPress) {
                // The AutoMirrored arrow flips in right-to-left layouts. It has no content
                // description here.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = contentColor
                )
            }
        },
        actions = { actions() },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = containerColor,
            navigationIconContentColor = contentColor,
            actionIconContentColor = contentColor
        )
    )
}

// Dialog body: title, optional message and a single button that dismisses the dialog.
@Composable
fun MessageDialogContent(
    title: String,
    message: String?,
    dismiss: () -> Unit,
    buttonText: String = stringResource(id = R.string.ok)
) {
    // Same card geometry as confirmDialogContent: a 4dp-rounded dialogBackground and a 3dp bottom
    // inset beside the 48dp button.
    Column(
        modifier = Modifier
            .background(
                color = asColor(AppTheme.current.dialogBackground),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 3.dp)
    ) {
        Text(
            text = title,
            style = Style.headline
        )
        // When message is null, both the text and its 8dp spacer are skipped, so the title sits
        // right above the 3dp spacer and the button row.
        if (message != null) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = message,
                style = Style.body
            )
        }
        Spacer(Modifier.height(3.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            // The tap area is the padded inner box: 48dp minus 12dp on each side leaves 24dp of
            // height. indication = null gives no press feedback, and a tap only calls dismiss.
            Text(
                text = buttonText,
                modifier = Modifier
                    .height(48.dp)
                    .padding(12.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = dismiss
                    ),
                style = Style.button
            )
        }
    }
}
