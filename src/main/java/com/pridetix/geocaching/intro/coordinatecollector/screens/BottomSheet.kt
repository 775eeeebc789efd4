/*
 * Renders the bottom-sheet content of a coordinate-collection flow, choosing a title, a scrollable
 * body and action buttons from the four CollectionState cases. CustomBottomSheetContent stacks
 * three columns, and each one runs its own `when` over the same state, so a new state case needs a
 * branch in all three. In the Collected case, the formatted coordinates are copied into the local
 * textState by a LaunchedEffect, then read back by a read-only text field and its trailing icon.
 * CollectedAccuracy then shows the rating label with the distance. The caller owns all collection
 * logic through the save and retry callbacks.
 */
package com.pridetix.geocaching.intro.coordinatecollector.screens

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

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.coordinatecollector.util.AccuracyRating
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonComponent
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonParams
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldParams
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.TextEntryField
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.TextStyleBuilder
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.formatCoordinates
import com.pridetix.geocaching.intro.util.formatDistance

/**
 * onSaveAction drives three different buttons: collect coordinates in InHidingSpot, save in
 * Collected and try again in CollectionFailed. onRetryAction is only reached from the Collected
 * branch. Both default to no-ops, so a caller that omits them gets buttons that do nothing.
 */
@Composable
fun CustomBottomSheetContent(
    state: CollectionState,
    analyticsRepo: AnalyticsRepo,
    onSaveAction: () -> Unit = {},
    onRetryAction: () -> Unit = {},
) {
    // Captured once at the top and later passed to formatDistance. The Collected branch reads
    // LocalContext.current again for formatCoordinates, and both reads resolve to the same
    // context.
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // Holds the coordinate string shown in the text field. It starts empty, so on the first
    // Collected frame the field is blank until the LaunchedEffect below runs. It is remembered
    // across state changes, so it keeps the last coordinates after the sheet leaves Collected.
    var textState by remember { mutableStateOf("") }

    // The sheet height is capped at 60% of the screen height, padding included. For example, a
    // 800dp screen gives a maximum of 480dp.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    Column(
        Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background.toColor())
            .heightIn(max = screenHeight * .6f)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            Modifier.fillMaxWidth()
        ) {
            // Title per state. CollectionFailed uses a literal string and centres itself with
            // align rather than textAlign.
            when (state) {
                is CollectionState.InHidingSpot ->
                    Text(
                        stringResource(R.string.go_to_your_hiding_spot),
                        style = TextStyleBuilder().title,
                        color = AppTheme.colors.body.toColor(),
                        textAlign = TextAlign.Center
                    )

                is CollectionState.Collecting ->
                    Text(
                        stringResource(R.string.dont_move_collecting_coords),
                        style = TextStyleBuilder().title,
                        color = AppTheme.colors.body.toColor(),
                        textAlign = TextAlign.Center
                    )

                is CollectionState.Collected -> {
                    Text(
                        stringResource(R.string.collected),
                        style = TextStyleBuilder().title,
                        color = AppTheme.colors.body.toColor(),
                        textAlign = TextAlign.Center
                    )
                }

                is CollectionState.CollectionFailed -> Text(
                    "Collection Failed",
                    style = TextStyleBuilder().title,
                    color = AppTheme.colors.body.toColor(),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
        }

        // Weighted children in a Column are measured after the unweighted ones, so the title and
        // button columns always get their height first. The scroll section gets what is left under
        // the 60% cap. fill = false lets it stay shorter than that space when its content is
        // small.
        val weightedModifier = Modifier
            .fillMaxWidth()
            .weight(1f, fill = false)

        // Scrollable section
        Column(
            weightedModifier
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {

            when (state) {
                is CollectionState.InHidingSpot -> {
                    Text(
                        text = stringResource(R.string.select_collect_coords_when_ready),
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.secondaryBody.toColor(),
                        textAlign = TextAlign.Center,
                        style = TextStyleBuilder().body
                    )

                    // contentDescription = null marks the hero image as decorative for
                    // accessibility services. The Collecting branch shows the same image.
                    Image(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(),
                        painter = painterResource(id = R.drawable.coordinate_collector_hero),
                        contentDescription = null
                    )
                }
                is CollectionState.Collecting -> {
                    Text(
                        text = stringResource(R.string.this_can_take_up_to_time),
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.secondaryBody.toColor(),
                        textAlign = TextAlign.Center,
                        style = TextStyleBuilder().body
                    )
                    Image(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(),
                        painter = painterResource(id = R.drawable.coordinate_collector_hero),
                        contentDescription = null
                    )
                }
                is CollectionState.Collected -> {
                    val reading = state.reading
                    // With an EXCELLENT rating CollectedAccuracy draws no shaded box, so the gap
                    // between the field and the accuracy row shrinks to 4dp. Other ratings keep
                    // 16dp.
                    val padding = if (reading.accuracyRating == AccuracyRating.EXCELLENT) 4.dp else 16.dp
                    // Despite its name, this holds the formatted latitude and longitude, not a
                    // distance.
                    val accuracyDistanceString = formatCoordinates(
                        LocalContext.current,
                        reading.latitude,
                        reading.longitude
                    )
                    // Keyed on the string, so textState is rewritten only when the formatted
                    // coordinates change. The effect runs after composition, so the new value
                    // shows one frame later.
                    LaunchedEffect(accuracyDistanceString) {
                        textState = accuracyDistanceString
                    }
                    Column(
                        verticalArrangement = Arrangement.spacedBy(padding, Alignment.Top)
                    ) {
                        // Only the text field subtree gets the capped scale. For example, a system
                        // fontScale of 2.0 becomes 1.5 here, while 1.2 is kept. Pixel density is
                        // passed through unchanged. CollectedAccuracy sits outside this provider
                        // and uses the system scale.
                        CompositionLocalProvider(
                            LocalDensity provides Density(
                                density = LocalDensity.current.density,
                                fontScale = minOf(
                                    LocalDensity.current.fontScale,
                                    1.5f
                                ), // Cap the font scale at 1.5x
                            )
                        ) {
                            // remember without keys keeps one derived State object. Its lambda
                            // reads the delegated textState, so it still follows later writes from
                            // the LaunchedEffect.
                            val text = remember { derivedStateOf { textState } }
                            // The field is always DISABLED and onValueChange ignores input, so the
                            // coordinates are display-only.
                            val fieldState = remember { derivedStateOf { TextEntryFieldState.DISABLED } }
                            val colors = AppTheme.colors.textFieldColors(
                                AppTheme.colors.inputBackground.toColor()
                            )
                            // The trailing icon is a separate TextEntryFieldComposable with its
                            // own state objects. Tapping it logs the reading's accuracy rating to
                            // analytics. Empty contentPadding removes the field's default inner
                            // padding.
                            TextEntryField(
                                TextEntryFieldParams(
                                    trailingIcon = {
                                        val iconTextState = remember { derivedStateOf { textState } }
                                        val iconFieldState = remember {
                                            // The icon's state is ENABLED even though the field is
                                            // disabled, so its onInputClicked handler can still
                                            // fire.
                                            derivedStateOf { TextEntryFieldState.ENABLED }
                                        }
                                        TextEntryFieldComposable(
                                            textState = iconTextState,
                                            enabledState = iconFieldState,
                                            onInputClicked = {
                                                analyticsRepo.logCoordinatesIconClicked(reading.accuracyRating)
                                            }
                                        )
                                    },
                                    textState = text,
                                    onValueChange = {},
                                    enabledState = fieldState,
                                    colors = colors,
                                ),
                                contentPadding = PaddingValues(),
                            )

                        }
                        // Shows the reading's accuracy value, formatted as a distance, next to the
                        // rating label.
                        CollectedAccuracy(
                            reading.accuracyRating,
                            formatDistance(context, reading.accuracy, true)
                        )
                    }
                }

                is CollectionState.CollectionFailed -> {}
            }
        }

        // The button column sits outside the scroll region, so the actions stay visible however
        // long the body grows.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            when (state) {
                is CollectionState.InHidingSpot -> {
                    ButtonComponent(
                        ButtonParams(
                            textId = R.string.collect_coordinates,
                            iconInt = R.drawable.center_my_location,
                            iconDesignation = SideDesignation.Left,
                            onClick = onSaveAction
                        )
                    )

                }

                is CollectionState.Collecting -> {
                    // While collecting, a button-shaped spinner is drawn with Material's Button
                    // directly, so a progress indicator can be its content. The button stays
                    // enabled, but its click is a no-op.
                    Button(
                        onClick = { /* Spinner, no action */ },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppTheme.colors.primary.toColor(),
                            contentColor = AppTheme.colors.buttonText.toColor()
                        ),
                        shape = RoundedCornerShape(8.dp)

                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = AppTheme.colors.buttonText.toColor(),
                                strokeWidth = 2.dp
                            )

                        }
                    }
                }

                is CollectionState.Collected -> {
                    // The label reads save for an EXCELLENT rating and save anyway otherwise. Both
                    // labels invoke the same onSaveAction.
                    ButtonComponent(
                        ButtonParams(
                            textId = if (state.reading.accuracyRating == AccuracyRating.EXCELLENT) R.string.save else R.string.save_anyway,
                            onClick = { onSaveAction.invoke() }
                        )
                    )

                    // A ghost-style secondary button that hands control to onRetryAction.
                    ButtonComponent(
                        ButtonParams(
                            textId = R.string.error_try_again,
                            iconInt = R.drawable.retry_reset,
                            iconDesignation = SideDesignation.Left,
                            type = ButtonType.Ghost,
                            onClick = { onRetryAction.invoke() }

                        )
                    )
                }

                is CollectionState.CollectionFailed -> {
                    // After a failure, try again calls onSaveAction, the same callback as the
                    // collect button in InHidingSpot, not onRetryAction.
                    ButtonComponent(
                        ButtonParams(
                            textId = R.string.error_try_again,
                            iconInt = R.drawable.retry_reset,
                            iconDesignation = SideDesignation.Left,
                            onClick = onSaveAction
                        )
                    )
                }
            }
        }
    }
}

/**
 * Shows an icon and a coloured accuracy label for a rating, followed by the distance in
 * parentheses. ACCEPTABLE and POOR readings are wrapped in a shaded rounded box with an extra hint
 * line. EXCELLENT gets only a plain inset row.
 */
@Composable
fun CollectedAccuracy(rating: AccuracyRating, accuracyDistanceString: String) {
    // Both `when`s are exhaustive over AccuracyRating without an else branch, so adding a rating
    // value will not compile until it is mapped here and below.
    val labelResId = when (rating) {
        AccuracyRating.EXCELLENT -> R.string.high_accuracy
        AccuracyRating.ACCEPTABLE -> R.string.moderate_accuracy
        AccuracyRating.POOR -> R.string.low_accuracy
    }

    // shadowColor decides whether the shaded box is drawn. hasBackground controls the row spacing
    // and whether the hint text appears.
    val accuracyStatus = when (rating) {
        AccuracyRating.EXCELLENT -> AccuracyStatus(
            iconResId = R.drawable.check_circle,
            labelColor = AppTheme.colors.accentGreen.toColor(),
            shadowColor = null,
            hasBackground = false
        )

        AccuracyRating.ACCEPTABLE -> AccuracyStatus(
            iconResId = R.drawable.warning_filled,
            labelColor = AppTheme.colors.warning.toColor(),
            shadowColor = AppTheme.colors.shadow.toColor(),
            hasBackground = true
        )

        AccuracyRating.POOR -> AccuracyStatus(
            iconResId = R.drawable.error_circle,
            labelColor = AppTheme.colors.error.toColor(),
            shadowColor = AppTheme.colors.shadow.toColor(),
            hasBackground = true
        )
    }

    // If the formatted distance is "3 m", the label becomes "(±3 m)".
    val distanceLabel = "(±$accuracyDistanceString)"

    // Kept as a composable lambda so the same row can be placed inside either wrapper below
    // without duplicating it.
    val content = @Composable {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                if (accuracyStatus.hasBackground) 8.dp else 4.dp,
                Alignment.Start
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = accuracyStatus.iconResId),
                contentDescription = null,
            )

            // Builds one string with two body-style spans: the rating label in the status colour,
            // a plain space, then the distance in the secondary body colour.
            val labelText = buildAnnotatedString {
                withStyle(
                    TextStyleBuilder()
                        .body
                        .toSpanStyle()
                        .copy(
                            color = accuracyStatus.labelColor
                        )
                ) {
                    append(stringResource(labelResId))
                }
                append(" ")
                withStyle(
                    TextStyleBuilder()
                        .body
                        .toSpanStyle()
                        .copy(
                            color = AppTheme.colors.secondaryBody.toColor()
                        )
                ) {
                    append(distanceLabel)
                }
            }

            // weight(1f) gives the text the row's remaining width after the icon, so long labels
            // wrap instead of pushing the icon out.
            Text(
                labelText,
                modifier = Modifier.weight(1f),
            )
        }
    }

    // With the current mapping, shadowColor is non-null for ACCEPTABLE and POOR, and null only for
    // EXCELLENT.
    if (accuracyStatus.shadowColor != null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = accuracyStatus.shadowColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(
                4.dp,
                Alignment.CenterVertically
            )
        ) {
            content()

            // This check is separate from the shadowColor test. Both ratings that reach this box
            // currently set hasBackground to true, so the hint line always shows in it.
            if (accuracyStatus.hasBackground) {
                Text(
                    text = stringResource(R.string.for_better_results_steps_away),
                    color = AppTheme.colors.body.toColor(),
                    style = TextStyleBuilder().body
                )
            }

        }
    } else {
        // The EXCELLENT path draws no background and indents the row by 12dp on each side.
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            content()
        }
    }
}
