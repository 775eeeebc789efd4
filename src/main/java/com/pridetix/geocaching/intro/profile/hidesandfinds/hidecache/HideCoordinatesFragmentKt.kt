/*
 * Renders the screen where a cache's hiding coordinates are entered, with a map preview, a text
 * entry card, warnings and a continue button. Typed text lives in local Compose state and is
 * checked locally by findErrors. Parsing, suggestions, loading and stored coordinates come from
 * the HideCacheViewModel state flow. After the first composition, every change to that state
 * re-runs the local checks on the current text. The continue button then proceeds directly,
 * applies a suggestion, shows a no-network dialog, or asks the view model to validate and proceeds
 * only on success.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.GeoButton
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.NavigationTopBar
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.formatCoordinate
import com.pridetix.geocaching.intro.util.isOnline
import com.pridetix.geocaching.intro.util.showNoNetworkDialog

/**
 * Modal dialog for the accepted coordinate formats. The URI handler is read from the composition
 * and passed to the content together with onDismiss.
 */
@Composable
private fun AcceptedFormatsDialog(onDismiss: () -> Unit) {
    val uriHandler = LocalUriHandler.current
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = AppTheme.colors.surface.toColor()
        ) {
            AcceptedFormatsContent(uriHandler = uriHandler, onDismiss = onDismiss)
        }
    }
}

/**
 * currentHiddenLocation seeds the text field. When it is null or blank, it also triggers autofocus
 * and marks the input as empty. onContinue is called only from the continue button.
 */
@Composable
fun DrawHideCoordinates(
    viewModel: HideCacheViewModel,
    currentHiddenLocation: String? = null,
    onNavigationClick: () -> Unit = {},
    onContinue: () -> Unit = {},
    onHelpClick: () -> Unit = {}
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // Set by the map preview and used to disable the column's vertical scroll, so gestures on the
    // map are not taken by the page scroll.
    var isMapInteracting by remember { mutableStateOf(false) }
    // Saveable, so typed text survives configuration changes. It starts as the existing location
    // or an empty string.
    val coordinateText = rememberSaveable { mutableStateOf(currentHiddenLocation ?: "") }
    val showAcceptedFormats = rememberSaveable { mutableStateOf(false) }

    // Runs once when the screen enters composition, before any input, so the view model can
    // refresh its coordinate input state.
    LaunchedEffect(Unit) {
        viewModel.updateCoordinateInput()
    }

    val state = viewModel.state.collectAsStateWithLifecycle().value
    val textColor = AppTheme.colors.text.toColor().toArgb()
    // The colors go to the map preview as ARGB ints. The hint color is the secondary text color at
    // 40% opacity.
    val hintColor = AppTheme.colors.textSecondary.toColor().copy(alpha = 0.4f).toArgb()

    Scaffold(
        topBar = {
            NavigationTopBar(
                stringResource(R.string.location),
                onNavigationClick,
                actions = {
                    IconButton(onClick = { showAcceptedFormats.value = true }) {
                        Icon(Icons.Outlined.Info, contentDescription = null)
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(AppTheme.colors.background.toColor())
                .verticalScroll(scrollState, enabled = !isMapInteracting)
                .padding(16.dp)
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            val focusRequester = remember { FocusRequester() }
            // Focus is requested only for a fresh entry, so an existing location is not focused on
            // arrival.
            LaunchedEffect(Unit) {
                if (currentHiddenLocation.isNullOrBlank()) {
                    focusRequester.requestFocus()
                }
            }
            // These use plain remember, unlike coordinateText, warnings and hasValidated, so they
            // return to their initial values after recreation.
            val isInputEmpty = remember { mutableStateOf(currentHiddenLocation.isNullOrBlank()) }
            val fieldState = remember { mutableStateOf(TextEntryFieldState.ENABLED) }
            val isFirstEntry = remember { mutableStateOf(true) }
            val errorMessage = remember { mutableStateOf("") }
            val warnings = rememberSaveable { mutableStateOf(emptyList<Int>()) }

            // Returns the string resources of all problems found in the typed coordinates
            val findErrors: (String) -> List<Int> = { input ->
                val trimmed = input.trim()
                val letterCount = trimmed.count { it.isLetter() }
                val hasAdjacentLetters = Regex("(?i)[A-Z]\\s*[A-Z]").containsMatchIn(trimmed)
                val errors = mutableListOf<Int>()
                if (containsSpecialCharacters(trimmed)) {
                    errors.add(R.string.special_char_warning)
                }
                if (letterCount > 2 || hasAdjacentLetters) {
                    // More than two letters, or two letters separated only by whitespace, is
                    // rejected. For example, "N 47 W 122" passes this check, but "NW 47" and "N 47
                    // W 122 E" do not.
                    errors.add(R.string.enter_valid_coords)
                }
                val isInvalid = isInvalidCoordinate(trimmed)
                if (isInvalid) {
                    // This can add the same resource as the letter check. Repeats are removed by
                    // distinct before display, and validate reads only the first entry.
                    errors.add(R.string.enter_valid_coords)
                }
                if (trimmed.any { it.isDigit() }) {
                    // Precision is checked only when the text has digits and isInvalidCoordinate
                    // did not flag it. Blank, letter-only or invalid input never gets a precision
                    // warning on top.
                    if (!isInvalid && !CoordinatePrecision.isPrecise(trimmed)) {
                        errors.add(R.string.precision_error)
                    }
                }
                errors
            }
            // The first error's string becomes the message with ERROR; otherwise the result is
            // ENABLED with an empty message. The order of checks in findErrors therefore decides
            // which message shows, so special characters win over an invalid format.
            val validate: (String) -> Pair<TextEntryFieldState, String> = { input ->
                val errors = findErrors(input)
                if (errors.isNotEmpty()) {
                    TextEntryFieldState.ERROR to context.getString(errors.first())
                } else {
                    TextEntryFieldState.ENABLED to ""
                }
            }
            val hasValidated = rememberSaveable { mutableStateOf(false) }

            // The first run only sets hasValidated, so prefilled text shows no errors initially,
            // and every later change of these fields re-validates the current text. Since
            // hasValidated is saveable, after recreation even the first run validates.
            LaunchedEffect(
                state.validationError,
                state.coordinates,
                state.isLoading,
                state.parsedInput,
                state.locationSource
            ) {
                if (hasValidated.value) {
                    val (newFieldState, message) = validate(coordinateText.value)
                    fieldState.value = newFieldState
                    errorMessage.value = message
                    warnings.value = findErrors(coordinateText.value)
                }
                hasValidated.value = true
            }

            Surface(
                modifier = Modifier
                    .height(250.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = AppTheme.colors.surface.toColor(),
                border = BorderStroke(2.dp, AppTheme.colors.border.toColor())
            ) {
                // onMapInteraction toggles isMapInteracting, which controls whether the page can
                // scroll.
                CoordinatesMapPreview(
                    state = state,
                    textColor = textColor,
                    hintColor = hintColor,
                    onMapInteraction = { isMapInteracting = it }
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                shape = RoundedCornerShape(12.dp),
                color = AppTheme.colors.surface.toColor(),
                border = BorderStroke(2.dp, AppTheme.colors.border.toColor())
            ) {
                // The card receives the mutable states and both checkers rather than plain values,
                // so it and this screen share the same text, field state, message and warnings.
                CoordinateEntryCard(
                    state = state,
                    focusRequester = focusRequester,
                    coordinateText = coordinateText,
                    isInputEmpty = isInputEmpty,
                    fieldState = fieldState,
                    onHelpClick = onHelpClick,
                    isFirstEntry = isFirstEntry,
                    viewModel = viewModel,
                    validate = validate,
                    errorMessage = errorMessage,
                    warnings = warnings,
                    findErrors = findErrors
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Warnings derived from the view model's parsed input are merged with the local ones.
            // distinct drops repeats, such as enter_valid_coords added twice.
            val formatWarnings = CoordinateWarnings.forInput(state.parsedInput)
            val allWarnings = (warnings.value + formatWarnings).distinct()
            CoordinateWarningList(
                allWarnings,
                Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
            ) {
                // Tapping the warning list opens the same accepted-formats dialog as the info
                // icon.
                showAcceptedFormats.value = true
            }
            Spacer(modifier = Modifier.height(16.dp))
            GeoButton(
                ButtonConfig(
                    if (state.hasSuggestion) R.string.use_these_coordinates else R.string.continue1,
                    ButtonType.Primary,
                    when {
                        // Order matters. Loading wins, then any open dialog, then blank text, then
                        // warnings. Warnings disable the button only when no suggestion is
                        // offered, so a suggestion can be accepted even while the typed text has
                        // warnings.
                        state.isLoading -> ButtonState.LOADING
                        showAcceptedFormats.value || state.isNoNetworkDialogShown -> ButtonState.DISABLED
                        coordinateText.value.isBlank() -> ButtonState.DISABLED
                        !state.hasSuggestion && allWarnings.isNotEmpty() -> ButtonState.DISABLED
                        else -> ButtonState.ENABLED
                    },
                    onClick = {
                        val current = viewModel.state.value
                        val coordinate = current.coordinates
                        val input = coordinateText.value.trim()
                        // The input already matches the stored coordinates, so no new validation is needed
                        val matchesCurrent = if (coordinate != null) {
                            // The click reads viewModel.state.value at click time. Both strings
                            // are uppercased and reduced to letters and digits, so "n 47° 36.123"
                            // and "N47 36.123" both become "N4736123" and match.
                            val formatted = formatCoordinate(null, coordinate.latitude, coordinate.longitude)
                            stripNonAlphanumeric(input.uppercase()) == stripNonAlphanumeric(formatted.uppercase())
                        } else {
                            false
                        }
                        if (!current.hasSuggestion && current.validationError == null && coordinate != null &&
                            allWarnings.isEmpty() && matchesCurrent
                        ) {
                            // With no suggestion, no view-model error, no warnings and unchanged
                            // text, the screen continues without another validation round.
                            onContinue()
                        } else if (current.hasSuggestion) {
                            // The suggestion is applied in the view model before onContinue is
                            // called.
                            viewModel.applySuggestedCoordinates()
                            onContinue()
                        } else if (!isOnline(context)) {
                            // The flag is set before the dialog shows and cleared in its dismiss
                            // callback. While it is set, the button stays disabled.
                            viewModel.setNoNetworkDialogShown(true)
                            showNoNetworkDialog(context, false) {
                                viewModel.setNoNetworkDialogShown(false)
                            }
                        } else {
                            // The raw, untrimmed text and the first configured locale go to the
                            // view model's validation. onContinue runs only if the callback
                            // receives an empty error list.
                            val locale = context.resources.configuration.locales[0]
                            viewModel.validateCoordinates(coordinateText.value, locale!!) { errors ->
                                if (errors.isEmpty()) {
                                    onContinue()
                                } else {
                                    errors.toString()
                                }
                            }
                        }
                    }
                )
            )
            Text(
                stringResource(R.string.landowner_permission),
                modifier = Modifier.padding(vertical = 16.dp),
                style = Style.body
            )
            // Both the info icon and the warning list set this flag, and dismissing the dialog
            // clears it.
            if (showAcceptedFormats.value) {
                AcceptedFormatsDialog(onDismiss = { showAcceptedFormats.value = false })
            }
        }
    }
}

/**
 * Keeps only uppercase ASCII letters and digits, so input must be uppercased first or its
 * lowercase letters are dropped. For example, "N 47° 36.123" becomes "N4736123".
 */
private fun stripNonAlphanumeric(value: String): String {
    return Regex("[^A-Z0-9]").replace(value, "")
}
