/*
 * Renders the body of a bottom sheet that guides coordinate collection, driven entirely by the
 * CollectState the caller passes in. CustomBottomSheetContent stacks three sections (headline,
 * scrollable body, action buttons), and each one switches on the same state, so a new CollectState
 * subtype needs a branch in all three when blocks. In the Collected state, the formatted
 * coordinates are copied into local text state, shown in a read-only field, and followed by the
 * CollectedAccuracy row for the result's rating. Saving and retrying are not handled here; the
 * buttons call back into onSave and onRetry.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.coordinatecollector.util.AccuracyRating
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.DrawCopyIcon
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.textFieldColors
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.withSecondaryColor
import com.pridetix.geocaching.intro.util.ConversionUtils
import kotlin.math.min

/**
 * Shows the accuracy label, an icon and the ± distance for a collected result, styled by rating;
 * callers pass the distance already formatted.
 */
@Composable
fun CollectedAccuracy(rating: AccuracyRating, accuracyDistanceString: String) {
    // The when is exhaustive over AccuracyRating, so adding a rating will not compile until it is
    // mapped here and in the style table below.
    val text = when (rating) {
        AccuracyRating.EXCELLENT -> R.string.high_accuracy
        AccuracyRating.ACCEPTABLE -> R.string.moderate_accuracy
        AccuracyRating.POOR -> R.string.low_accuracy
    }
    
    // EXCELLENT gets no background and no hint. ACCEPTABLE and POOR share the alert background and
    // the hint, and differ only in icon and icon color.
    val style: CollectedAccuracyStyle = when (rating) {
        AccuracyRating.EXCELLENT -> CollectedAccuracyStyle(
            iconRes = R.drawable.check_circle,
            iconColor = AppTheme.colors.textSecondary.asColor(),
            backgroundColor = null,
            showHint = false
        )
        AccuracyRating.ACCEPTABLE -> CollectedAccuracyStyle(
            iconRes = R.drawable.warning_filled,
            iconColor = AppTheme.colors.warning.asColor(),
            backgroundColor = AppTheme.colors.alertBackground.asColor(),
            showHint = true
        )
        AccuracyRating.POOR -> CollectedAccuracyStyle(
            iconRes = R.drawable.error_circle,
            iconColor = AppTheme.colors.error.asColor(),
            backgroundColor = AppTheme.colors.alertBackground.asColor(),
            showHint = true
        )
    }
    
    val distanceString = "(\u00B1$accuracyDistanceString)"
    
    // The row is held in a lambda so both layout branches below can place identical content. Its
    // gap widens from 4 to 8 dp when the hint is shown, which means for any rating other than
    // EXCELLENT.
    val content: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy((if (style.showHint) 8 else 4).dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = style.iconRes),
                contentDescription = null
            )
            // The label takes the icon's color and the distance takes the secondary text color.
            // weight(1f) lets the text use the rest of the row and wrap, rather than pushing the
            // icon out.
            Text(
                text = buildAnnotatedString {
                    withStyle(Style.body.toSpanStyle().copy(color = style.iconColor)) {
                        append(stringResource(id = text))
                    }
                    append(" ")
                    withStyle(Style.body.withSecondaryColor().toSpanStyle()) {
                        append(distanceString)
                    }
                },
                modifier = Modifier.weight(1f)
            )
        }
    }
    
    // A non-null background selects the tinted rounded card. With the styles above, that means
    // ACCEPTABLE or POOR.
    if (style.backgroundColor != null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(style.backgroundColor, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start
        ) {
            content()
            // With the current styles, a background and the hint always go together. This check
            // only matters if a style with a background but no hint is added.
            if (style.showHint) {
                Text(text = stringResource(id = R.string.for_better_results_steps_away), style = Style.body)
            }
        }
    } else {
        // EXCELLENT path: no card, no hint, and 12 dp horizontal inset so the row lines up without
        // the card's 16 dp padding.
        Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            content()
        }
    }
}

/**
 * Builds the sheet for the current collection state. The callbacks default to no-ops, so a caller
 * that omits them gets buttons that do nothing.
 */
@Composable
fun CustomBottomSheetContent(
    state: CollectState,
    analyticsRepo: AnalyticsRepo,
    onSave: () -> Unit = {},
    onRetry: () -> Unit = {}
) {
    val context = LocalContext.current

    // A single remembered scroll state for the middle section, so the scroll position survives
    // recomposition across state changes.
    val textEntryFieldScrollState = rememberScrollState()
    // Holds the coordinates text shown in the field. It starts empty and is written only by the
    // LaunchedEffect in the Collected branch. Nothing here resets it when the state leaves
    // Collected.
    var textEntryFieldState by remember { mutableStateOf("") }
    // Screen height in dp from the current configuration. On an 800 dp tall screen, the cap below
    // is 480 dp.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    // The outer column caps the sheet height. The middle column uses weight(1f, fill = false), so
    // it shrinks and scrolls once content passes the cap, while the headline and buttons keep
    // their natural size.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background.asColor())
            .heightIn(max = 0.6f * screenHeight) // 60% of screen height
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Headline per state. The Error text is a literal string rather than a resource and is
            // centered, while the other headlines are start-aligned.
            when (state) {
                is CollectState.Idle -> {
                    Text(
                        text = stringResource(R.string.go_to_your_hiding_spot),
                        textAlign = TextAlign.Start,
                        style = Style.headline
                    )
                }
                is CollectState.Collecting -> {
                    Text(
                        text = stringResource(R.string.dont_move_collecting_coords),
                        textAlign = TextAlign.Start,
                        style = Style.headline
                    )
                }
                is CollectState.Collected -> {
                    Text(
                        text = stringResource(R.string.collected),
                        textAlign = TextAlign.Start,
                        style = Style.headline
                    )
                }
                is CollectState.Error -> {
                    Text(
                        text = "Collection Failed",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        style = Style.headline
                    )
                }
            }
        }
        // Section for the main content that might scroll
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(textEntryFieldScrollState),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Body per state. Idle and Collecting share the hero image and differ only in the
            // explanatory text. Error adds nothing here.
            when (state) {
                is CollectState.Idle -> {
                    Text(
                        text = stringResource(R.string.select_collect_coords_when_ready),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Start,
                        style = Style.body.withSecondaryColor()
                    )
                    Image(
                        painter = painterResource(R.drawable.coordinate_collector_hero),
                        contentDescription = null,
                        modifier = Modifier.padding(top = 8.dp).fillMaxWidth()
                    )
                }
                is CollectState.Collecting -> {
                    Text(
                        text = stringResource(R.string.this_can_take_up_to_time),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Start,
                        style = Style.body.withSecondaryColor()
                    )
                    Image(
                        painter = painterResource(R.drawable.coordinate_collector_hero),
                        contentDescription = null,
                        modifier = Modifier.padding(top = 8.dp).fillMaxWidth()
                    )
                }
                is CollectState.Collected -> {
                    val collected = state.result
                    // Tighter spacing for EXCELLENT, because its accuracy row has no card. Other
                    // ratings get 16 dp to separate the field from the tinted card.
                    val spacing = if (collected.rating == AccuracyRating.EXCELLENT) 4.dp else 16.dp
                    // Formats the coordinates with the composition's context, the same value held
                    // in context above.
                    val textString = ConversionUtils.formatCoordinates(
                        LocalContext.current,
                        collected.latitude,
                        collected.longitude
                    )
                    // Keyed on textString, so it runs when Collected first composes and again only
                    // if the formatted coordinates change. It runs after composition, so the first
                    // frame can still show the previous value of textEntryFieldState.
                    LaunchedEffect(textString) {
                        textEntryFieldState = textString
                    }
                    Column(
                        verticalArrangement = Arrangement.spacedBy(spacing, Alignment.Top),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The existing density is read before overriding it, so the new Density
                        // keeps the real pixel density.
                        val density = LocalDensity.current
                        // The coordinates field scales its font by at most 1.5
                        val fontScale = min(density.fontScale, 1.5f)
                        // Only the font scale is clamped, and only for the field inside this
                        // provider. A system scale of 2.0 becomes 1.5, while 1.2 stays 1.2.
                        CompositionLocalProvider(LocalDensity provides Density(density.density, fontScale)) {
                            // The derivedStateOf wrappers read textEntryFieldState, so the field
                            // picks up the text once the LaunchedEffect writes it. The field state
                            // is fixed at DISABLED and onTextChanged is empty, so the text cannot
                            // be edited here.
                            val textState = remember { derivedStateOf { textEntryFieldState } }
                            val fieldState = remember { derivedStateOf { TextEntryFieldState.DISABLED } }
                            val colors = AppTheme.colors.textFieldColors(
                                AppTheme.colors.textFieldBackground.asColor()
                            )
                            // Empty PaddingValues removes any outer padding the composable would
                            // otherwise add, so the field aligns with the column edges.
                            TextEntryFieldComposable(
                                TextFieldComp(
                                    trailingIcon = {
                                        val actionTextState = remember { derivedStateOf { textEntryFieldState } }
                                        val actionFieldState =
                                            remember { derivedStateOf { TextEntryFieldState.ENABLED } }
                                        DrawCopyIcon(actionTextState, actionFieldState) {
                                            // Runs after the icon has copied the coordinates: logs
                                            // the copy with the collected rating.
                                            analyticsRepo.logAccuracyRated(collected.rating)
                                        }
                                    },
                                    textState = textState,
                                    onTextChanged = {},
                                    fieldState = fieldState,
                                    colors = colors
                                ),
                                paddingValues = PaddingValues()
                            )
                        }
                        // Computed outside the font-scale provider, so the accuracy row follows
                        // the normal system font scale.
                        val accuracyDistanceString =
                            ConversionUtils.formatDistance(context, collected.accuracy, true)
                        CollectedAccuracy(collected.rating, accuracyDistanceString)
                    }
                }
                is CollectState.Error -> {
                }
            }
        }
        // Action buttons, spaced 12 dp apart. Their labels and callbacks depend on the state.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            when (state) {
                is CollectState.Idle -> {
                    // Idle starts collection through onSave, with a location icon on the left.
                    ComponentButton(
                        ComponentTextButton(
                            R.string.collect_coordinates,
                            iconRes = R.drawable.center_my_location,
                            iconSide = SideDesignation.Left,
                            interaction = onSave
                        )
                    )
                }

                is CollectState.Collecting -> {
                    // While collecting, a Material button with an empty onClick shows a 24 dp
                    // spinner inside a 48 dp tall button, so taps have no effect.
                    Button(
                        onClick = {},
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppTheme.colors.secondaryButton.asColor(),
                            contentColor = AppTheme.colors.onSecondaryButton.asColor()
                        )
                    ) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp))
                    }
                }

                is CollectState.Collected -> {
                    // The label reads plain save only for EXCELLENT and save anyway for other
                    // ratings. Both call onSave.
                    ComponentButton(
                        ComponentTextButton(
                            if (state.result.rating == AccuracyRating.EXCELLENT) {
                                R.string.save
                            } else {
                                R.string.save_anyway
                            },
                            interaction = { onSave() }
                        )
                    )
                    // A ghost-styled retry beneath the save button calls onRetry, unlike the Idle
                    // and Error buttons.
                    ComponentButton(
                        ComponentTextButton(
                            R.string.error_try_again,
                            type = ButtonType.Ghost,
                            iconRes = R.drawable.retry_reset,
                            iconSide = SideDesignation.Left,
                            interaction = { onRetry() }
                        )
                    )
                }

                is CollectState.Error -> {
                    ComponentButton(
                        ComponentTextButton(
                            R.string.error_try_again,
                            iconRes = R.drawable.retry_reset,
                            iconSide = SideDesignation.Left,
                            interaction = onSave
                        )
                    )
                }
            }
        }
    }
}
