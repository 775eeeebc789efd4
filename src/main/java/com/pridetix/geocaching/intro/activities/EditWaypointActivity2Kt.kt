/*
 * Renders a waypoint editing screen in Compose. It has an editable or read-only description,
 * degree and minute fields for latitude and longitude with hemisphere toggle buttons, an optional
 * solution-check button, and the current and posted coordinates, which can be tapped. Every
 * entered value lives in MutableState objects the caller owns, so these functions only read and
 * write them, and user intents leave through the interact callback as WaypointAction values. A
 * SolutionState flow picks a loading overlay or a dialog, and closing a dialog sends
 * ClearSolutionCheckState so the flow moves away from that dialog. The degree and minute fields
 * hide their trailing unit symbol while focused, and isValidCoordinateInput checks every edit.
 */
package com.pridetix.geocaching.intro.activities

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.SolutionState
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.ui.componentlibrary.BetterOutlinedTextField
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.OKAlertDialog
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.FullScreenLoadingWithText
import com.pridetix.geocaching.intro.ui.compose.textFieldColors
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.ui.compose.withSecondaryColor
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.toLatLng
import app.waypoint.WaypointAction
import kotlin.math.absoluteValue
import kotlin.text.Regex
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * Draws the solution-check overlay or dialog, then the form. The caller's MutableState objects
 * hold the typed values, hemisphere flags and description, and are written in place. The waypoint
 * and cache supply only the label hints, the read-only description and the posted coordinates.
 */
@Composable
fun DrawEditWaypointView(
    cache: LegacyGeocache,
    waypoint: Waypoint,
    solutionCheckState: StateFlow<SolutionState>,
    showSolutionChecker: Boolean = true,
    descriptionState: MutableState<String>,
    latitudeNorth: MutableState<Boolean>,
    latDegreesState: MutableState<String>,
    latMinutesState: MutableState<String>,
    longitudeEast: MutableState<Boolean>,
    longigudeMinutesState: MutableState<String>,
    longitudeDegreesState: MutableState<String>,
    locationFlow: LocationFlow,
    lastKnownUserLocation: LatLng,
    savedInstanceState: Bundle?,
    interact: (WaypointAction) -> Unit,
) {
    // remember has no keys, so the split runs once and keeps its first pair; a new waypoint passed
    // in later does not change the hint labels built from latDegrees and latMinutes.
    val (latDegrees, latMinutes) = remember { ConversionUtils.splitDegreesMinutes(waypoint.latitude) }
    val (lonDegrees, lonMinutes) = remember { ConversionUtils.splitDegreesMinutes(waypoint.longitude) }

    // collectAsState recomposes on each new SolutionState. The branch chosen here is emitted
    // before the Column and does not replace it, so the form is still composed under any overlay
    // or dialog, and Idle adds nothing.
    when (val state = solutionCheckState.collectAsState().value) {
        SolutionState.Idle -> {}
        SolutionState.Loading -> FullScreenLoadingWithText(
            Modifier.background(AppTheme.colors.background.toColor()),
            stringResource(R.string.checking_solution)
        )

        is SolutionState.Error -> {
            // The same tries test chooses both the message and the title. When no tries are
            // left, this becomes a wait-and-retry notice instead of a count of remaining tries.
            val message = if (state.tries > 0) {
                // The tries count both picks the plural form and fills the format argument, so
                // tries = 2 selects the form for 2 and shows that number.
                pluralStringResource(R.plurals.you_have_tries_left, state.tries, state.tries)
            } else {

                stringResource(R.string.try_again_in_10_minutes)
            }
            val title = stringResource(
                if (state.tries > 0) {
                    R.string.those_coordinates_are_incorrect
                } else {
                    R.string.too_many_requests
                }
            )
            // Dismissing the dialog sends ClearSolutionCheckState through onErrorDismissed, so the
            // flow can leave Error and the dialog goes away.
            OKAlertDialog(
                title = title,
                message = message
            ) {
                onErrorDismissed(interact)
            }
        }

        is SolutionState.Success -> {
            OKAlertDialog(
                title = stringResource(R.string.correct),
                message = stringResource(R.string.coordinates_updated)
            ) {
                // Dismissing the success dialog first clears the check state and then asks for the
                // waypoint to be saved with the coordinates carried by the Success state.
                onSolutionCorrect(interact, state, waypoint, cache)

            }
        }
    }

    Column(
        modifier = Modifier
            .background(AppTheme.colors.surface.toColor())
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {

        // EditWaypointActivity2.isWaypointEditable is given the waypoint and the saved instance
        // state, and its result picks either the editable field with a length counter or a plain
        // headline.
        val canEdit = EditWaypointActivity2.isWaypointEditable(waypoint, savedInstanceState)
        if (canEdit) {
            // The field always shows descriptionState.value, and each edit is written back through
            // onDescriptionChanged, so the caller's state holds the text.
            BetterOutlinedTextField(
                value = descriptionState.value,
                onValueChange = {
                    onDescriptionChanged(descriptionState, it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("description_field_editable")
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp),
                textStyle = Style.bodyEmphasis,
                shape = RoundedCornerShape(8.dp),
                colors = AppTheme.colors.textFieldColors()
            )
            // The counter fills the string with the current length and the fixed 50, so a
            // 12-character description is formatted with 12 and 50.
            Text(
                // 50 is the maximum description length
                text = stringResource(
                    R.string.len_over_max,
                    descriptionState.value.length,
                    50
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .padding(bottom = 4.dp),
                textAlign = TextAlign.Right,
                style = Style.footnote.withSecondaryColor(),
            )
        } else {
            // The read-only branch shows waypoint.description directly, not descriptionState, so
            // edits held in that state are not shown here.
            Text(
                text = waypoint.description,
                modifier = Modifier
                    .padding(16.dp)
                    .testTag("description_field_readonly"),
                style = Style.headline,
            )
        }

        // The card's vertical padding shrinks from 16.dp to 8.dp when the checker title and button
        // are hidden.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .background(AppTheme.colors.card.toColor(), RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = if (showSolutionChecker) 16.dp else 8.dp),

            ) {
            if (showSolutionChecker) {
                Text(
                    text = stringResource(R.string.solution_checker),
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .testTag("solution_check_label"),
                    style = Style.bodyEmphasis,
                )
            }

            Row(
                modifier = Modifier.padding(bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label follows latitudeNorth, and a tap only flips that flag. The degree and
                // minute text stays unsigned, so the hemisphere comes only from this flag.
                ComponentButton(
                    ComponentTextButton(
                        label = if (latitudeNorth.value) {
                            R.string.compass_heading_north
                        } else {
                            R.string.compass_heading_south
                        },
                        type = ButtonType.Neutral,
                        state = ButtonState.ENABLED,
                        interaction = { toggleLatitudeDirection(latitudeNorth) }
                    ),
                    Modifier.testTag("latitude_direction_button")
                )
                // The hint is the whole-degree part made positive, so a degrees part of -33 shows
                // as 33. Typed latitude degrees are accepted up to and including 90.
                DrawDegreesMinutesField(
                    interactionSource = remember { MutableInteractionSource() },
                    degreesMinutesState = latDegreesState,
                    initialValue = latDegrees.toInt().absoluteValue.toString(),
                    separator = '°',
                    maxValue = 90,
                    isDegrees = true,
                    modifier =  Modifier.weight(1.2f)
                )
                // The minutes hint is formatted with the minutes_format resource. The bound of 60
                // is inclusive, so 60 itself passes validation.
                DrawDegreesMinutesField(
                    interactionSource = remember { MutableInteractionSource() },
                    degreesMinutesState = latMinutesState,
                    initialValue = stringResource(R.string.minutes_format, latMinutes),
                    separator = '\'',
                    maxValue = 60,
                    isDegrees = false,
                    modifier =  Modifier.weight(2f)

                )
            }

            Row(
                modifier = Modifier.padding(bottom = if (showSolutionChecker) 12.dp else 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same toggle pattern as latitude, flipping longitudeEast between the east and
                // west labels.
                ComponentButton(
                    ComponentTextButton(
                        label = if (longitudeEast.value) {
                            R.string.compass_heading_east
                        } else {
                            R.string.compass_heading_west
                        },
                        type = ButtonType.Neutral,
                        state = ButtonState.ENABLED,
                        interaction = { toggleLongitudeDirection(longitudeEast) }
                    ),
                    Modifier.testTag("longitude_direction_button")
                )
                // Longitude degrees use the same field with an inclusive bound of 180.
                DrawDegreesMinutesField(
                    interactionSource = remember { MutableInteractionSource() },
                    degreesMinutesState = longitudeDegreesState,
                    initialValue = lonDegrees.toInt().absoluteValue.toString(),
                    separator = '°',
                    maxValue = 180,
                    isDegrees = true,
                    modifier =  Modifier.weight(1.2f)
                )
                DrawDegreesMinutesField(
                    interactionSource = remember { MutableInteractionSource() },
                    degreesMinutesState = longigudeMinutesState,
                    initialValue = stringResource(R.string.minutes_format, lonMinutes),
                    separator = '\'',
                    maxValue = 60,
                    isDegrees = false,
                    modifier =  Modifier.weight(2f)
                )
            }

            // This button is offered only when the solution checker is enabled. It sends the
            // waypoint as passed in, and the view model checks the values typed in the fields.
            if (showSolutionChecker) {
                ComponentButton(
                    ComponentTextButton(
                        label = R.string.check_solution,
                        state = ButtonState.ENABLED,
                        interaction = { onCheckSolutionClick(interact, waypoint) }
                    ),
                    Modifier.testTag("solution_check_button")
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.current_location),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .testTag("current_location_label"),
            style = Style.bodyEmphasis
        )
        Spacer(modifier = Modifier.height(4.dp))
        val context = LocalContext.current
        // Until locationFlow.updates emits, the text shows lastKnownUserLocation. Each emission is
        // turned into a LatLng and recomposes the text below.
        val latLng by locationFlow.updates
            .map { it.toLatLng() }
            .collectAsState(initial = lastKnownUserLocation)

        // formatCompassCoordinates returns the latitude and longitude text as a pair, and they are joined
        // here with a comma.
        ConversionUtils.formatCompassCoordinates(
            context,
            latLng.latitude,
            latLng.longitude
        ).let { (latitude, longitude) ->
            Text(
                text = "$latitude, $longitude",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onCurrentLocationClick(interact, latLng) },
                style = Style.body
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.posted_coords),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .testTag("posted_location_label"),
            style = Style.bodyEmphasis
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The posted coordinates come from cache.latLng. Tapping them sends SetCoordinates with
        // that same value, just as tapping the current location sends the live LatLng.
        cache.latLng.let { latLng ->
            ConversionUtils.formatCompassCoordinates(
                context,
                latLng.latitude,
                latLng.longitude
            ).let { (latitude, longitude) ->
                Text(
                    text = "$latitude, $longitude",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onPostedLocationClick(interact, cache) },
                    style = Style.body
                )
            }
        }
    }
}

/**
 * Writes the raw new text into the caller's description state; nothing is trimmed or limited here.
 */
private fun onDescriptionChanged(
    descriptionState: MutableState<String>,
    it: String
) {
    descriptionState.value = it
}

/**
 * Sends the cache's posted coordinates as the new waypoint coordinates.
 */
private fun onPostedLocationClick(
    onInteract: (WaypointAction) -> Unit,
    geocache: LegacyGeocache
) {
    onInteract(WaypointAction.SetCoordinates(geocache.latLng))
}

/**
 * Sends the given location, as shown at tap time, as the new waypoint coordinates.
 */
private fun onCurrentLocationClick(
    onInteract: (WaypointAction) -> Unit,
    latLng: LatLng
) {
    onInteract(WaypointAction.SetCoordinates(latLng))
}

/**
 * Sends CheckSolution with the waypoint as passed to the screen; the typed values are not attached
 * here.
 */
private fun onCheckSolutionClick(
    onInteract: (WaypointAction) -> Unit,
    waypoint: Waypoint
) = onInteract(WaypointAction.CheckSolution(waypoint))

/**
 * Flips the east/west flag; the button label reads it on the next recomposition.
 */
private fun toggleLongitudeDirection(longitudeEast: MutableState<Boolean>) {
    longitudeEast.value = !longitudeEast.value
}

private fun toggleLatitudeDirection(latitudeNorth: MutableState<Boolean>) {
    latitudeNorth.value = !latitudeNorth.value
}

/**
 * Returns the solution flow out of its Error state, which is what closes the error dialog.
 */
private fun onErrorDismissed(onInteract: (WaypointAction) -> Unit) {
    onInteract(WaypointAction.ClearSolutionCheckState)
}

/**
 * Invalid input is dropped without a message, so the field keeps its previous value. Typing 91
 * into latitude degrees leaves the field at its old text.
 */
private fun onDegreesValueChange(
    isDegrees: Boolean,
    maxValue: Int,
    degreesMinutesState: MutableState<String>,
    newValue: String,
) {
    if (isValidCoordinateInput(newValue, isDegrees, maxValue)) {
        // The raw newValue is stored, so a typed comma stays a comma in the state even though it
        // was checked as a dot.
        degreesMinutesState.value = newValue
    }
}

private fun setFocused(hasFocusState: MutableState<Boolean>, b: Boolean) {
    hasFocusState.value = b
}

private fun isFocused(hasFocusState: MutableState<Boolean>) =
    hasFocusState.value

/**
 * A numeric single-line field for one degrees or minutes value. Its text lives in
 * degreesMinutesState, and the separator is appended when focus leaves and stripped when focus
 * returns, so the stored text carries the symbol only while the field is unfocused and non-empty.
 * The label shows the original value plus the separator as a hint.
 */
@Composable
fun DrawDegreesMinutesField(
    interactionSource: MutableInteractionSource,
    degreesMinutesState: MutableState<String>,
    initialValue: String,
    separator: Char,
    maxValue: Int,
    isDegrees: Boolean,
    modifier: Modifier = Modifier,
) {
    // The focus flag is local to this field and is remembered across recompositions.
    val hasFocusState = remember { mutableStateOf(false) }
    BetterOutlinedTextField(
        value = if (isFocused(hasFocusState) && degreesMinutesState.value.contains(separator)) {
            degreesMinutesState.value.dropLast(1)
        } else {
            degreesMinutesState.value
        },
        onValueChange = {
            onDegreesValueChange(isDegrees, maxValue, degreesMinutesState, it)
        },
        modifier = modifier
            // The unit symbol is removed while editing and appended again when focus leaves
            .onFocusChanged { focusState: FocusState ->
                if (focusState.isFocused || focusState.hasFocus) {
                    // This branch takes either the field itself being focused or a child holding
                    // focus.
                    setFocused(hasFocusState, true)

                    // Stripping the symbol from the stored value lets the user edit plain digits;
                    // otherwise validation would reject the text once the symbol is part of it.
                    if (degreesMinutesState.value.contains(separator)) {
                        degreesMinutesState.value = degreesMinutesState.value.dropLast(1)
                    }
                } else {
                    setFocused(hasFocusState, false)

                    // The symbol is appended only to non-empty text, so a cleared field stays
                    // empty rather than showing a lone symbol. For example, 12.5 becomes 12.5'
                    // when a minutes field loses focus.
                    if (!degreesMinutesState.value.contains(separator) && degreesMinutesState.value.isNotEmpty()) {
                        degreesMinutesState.value += separator
                    }
                }
            }
            .padding(top = 8.dp),
        interactionSource = interactionSource,
        textStyle = Style.body,
        colors = AppTheme.colors.textFieldColors(),
        shape = RoundedCornerShape(8.dp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        label = {
            val isLabelRaised = interactionSource.collectIsFocusedAsState().value ||
                degreesMinutesState.value.isNotEmpty()
            Text(
                text = "$initialValue$separator",
                textAlign = if (isLabelRaised) TextAlign.End else null,
                style = if (isLabelRaised) {
                    // The label is raised (caption style, end-aligned) while the field is focused
                    // or holds text, and stays body-sized otherwise.
                    Style.caption
                } else {
                    Style.body
                },
            )
        },
    )
}

// Accepts digits and a decimal separator ("," is treated as "."), bounded by maxValue
fun isValidCoordinateInput(
    newValue: String,
    isDegrees: Boolean,
    maxValue: Int
): Boolean {
    // The comma is changed only for this check, so 12,5 is tested as 12.5.
    val newValue = newValue.replace(',','.')
    // Only digits and dots pass, which also rules out signs; several dots pass this test but fail
    // the number parse below.
    if (!newValue.matches(Regex("[0-9.]*"))) return false

    // Empty input is valid so that the user can clear the field entirely.
    return if (newValue.isEmpty()) {
        true
    } else {
        if (isDegrees) {
            // Degrees must parse as a whole number, so 45.5 and a lone dot are rejected, while 045
            // parses as 45. The bound is inclusive, so 90 passes and 91 fails.
            val degrees = newValue.toIntOrNull()
            degrees != null && degrees <= maxValue
        } else {
            // Minutes may be decimal: 59.999 and 60 pass, 60.1 fails, and 1.2.3 fails because it
            // cannot be parsed.
            val minutes = newValue.toDoubleOrNull()
            minutes != null && minutes <= maxValue
        }
    }
}

private fun onSolutionCorrect(
    onInteract: (WaypointAction) -> Unit,
    state: SolutionState.Success,
    waypoint: Waypoint,
    geocache: LegacyGeocache
) {
    // The state is cleared before saving so the Success dialog is not shown again. The waypoint is
    // then saved using the coordinates carried by the Success state.
    onInteract(WaypointAction.ClearSolutionCheckState)
    // The waypoint and geocache are passed on unchanged alongside the Success coordinates, after
    // ClearSolutionCheckState has been sent.
    onInteract(WaypointAction.BuildAndSaveWaypoint(state.latLng, waypoint, geocache))
}
