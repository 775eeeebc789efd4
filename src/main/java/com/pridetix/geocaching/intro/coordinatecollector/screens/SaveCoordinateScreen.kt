/*
 * Shows a form where the user names a collected coordinate and saves it. The screen reads six
 * view-model flows as Compose state, and each change recomposes the parts that read it. Name edits
 * go to onDescriptionChanged, and the save button clears focus before it calls saveCoordinates.
 * The screen navigates back when uiState becomes Success. Both the system back gesture and the
 * toolbar arrow call dismissSaved before leaving. An offline modal and a full-screen spinner
 * appear only while their boolean flows are true. The private helpers at the end only read or
 * write a state's value.
 */
package com.pridetix.geocaching.intro.coordinatecollector.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.coordinatecollector.viewmodels.SaveCoordinatesViewModel
import com.pridetix.geocaching.intro.coordinatecollector.viewmodels.SaveState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ModalComponent
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.DrawInnocentUntilProvenGuiltyTextEntryField
import com.pridetix.geocaching.intro.ui.compose.DrawCopyIcon
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.textFieldColors
import com.pridetix.geocaching.intro.ui.compose.drawLoadingSpinner
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.ConversionUtils
import ratings.CoordinateRating

/**
 * TopAppBar is an experimental Material 3 API, so the function needs the opt-in. uiState drives
 * only navigation, while every field and flag comes from viewModel's flows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongMethod")
@Composable
fun SaveCoordinatesScreen(
    viewModel: SaveCoordinatesViewModel,
    uiState: SaveState,
    onNavigateBack: () -> Unit
) {
    // Each collectAsState keeps the flow's latest value for this composition. lockedFlow reads
    // invalidFlow, loadingFlow reads savingFlow, and offlineFlow reads savedFlow. Those three are
    // the flags used for the name error, the spinner and the offline modal.
    val nameFlow = viewModel.descriptionFlow.collectAsState()
    val lockedFlow = viewModel.invalidFlow.collectAsState()
    val coordFlow = viewModel.coordinatesFlow.collectAsState()
    val ratingFlow = viewModel.rating.collectAsState()
    val loadingFlow = viewModel.savingFlow.collectAsState()
    val offlineFlow = viewModel.savedFlow.collectAsState()

    // This is keyed on uiState, so it runs again for every new state, but it navigates only on
    // Success. This path does not call dismissSaved.
    LaunchedEffect(uiState) {
        if (uiState is SaveState.Success) {
            onNavigateBack()
        }
    }

    // Intercepts system back so it takes the same dismissSaved-then-navigate path as the toolbar
    // arrow.
    BackHandler(
        onBack = {
            cancelAndNavigateBack(viewModel, onNavigateBack)
        }
    )

    val placeholder = stringResource(R.string.coordinates_placeholder)
    // Reading the coordinate string here makes it the remember key. A new coordinate rebuilds the
    // derived state, which falls back to the placeholder while the string is blank, for example ""
    // or "   ".
    val coordinates = getCoordinateName(coordFlow)
    val coordinatesText = remember(coordinates) {
        derivedStateOf { getCoordinatesOrPlaceholder(coordFlow, placeholder) }
    }
    // Starts DISABLED, and nothing in this screen changes it, so the coordinate field stays
    // read-only.
    val coordinatesFieldState = remember { mutableStateOf(TextEntryFieldState.DISABLED) }
    val focusRequester = remember { FocusRequester() }

    // true once the name field has had focus
    val expandedState = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // The Unit key runs this once when the screen enters composition, which puts focus on the name
    // field.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Scaffold(
        containerColor = resolveColor(AppTheme.colors.surface),
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.save_coordinate)) },
                navigationIcon = {
                    IconButton(onClick = {
                        cancelAndNavigateBack(viewModel, onNavigateBack)
                    }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = resolveColor(AppTheme.colors.background),
                    navigationIconContentColor = resolveColor(AppTheme.colors.onBackground),
                    titleContentColor = resolveColor(AppTheme.colors.onBackground),
                ),
            )
        }
    ) { paddingValues ->
        val scrollState = rememberScrollState()
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(scrollState)
                .padding(vertical = 8.dp)) {

                val context = LocalContext.current
                val nameText = getNameText(nameFlow)
                val locked = isNameFieldLocked(lockedFlow)
                val nameError = stringResource(R.string.enter_a_name_for_your_coordinate)
                val firstName = stringResource(R.string.name)
                // The field shows an error only when isInnocent is false, that is, when the view
                // model's invalid flag is set. Its first focus gain sets expandedState. Each later
                // focus loss reports onFieldTouched. A focus loss before any gain is ignored.
                DrawInnocentUntilProvenGuiltyTextEntryField(
                    label = firstName,
                    textValue = nameText,
                    isInnocent = !locked,
                    onTextChanged = { viewModel.onDescriptionChanged(it) },
                    onFocusChange = {
                        if (it) {
                            setExpandedState(
                                expandedState,
                                true
                            )
                        } else if (isExpanded(expandedState)) {
                            viewModel.onFieldTouched()
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Done
                    ),
                    modifier = Modifier.focusRequester(focusRequester),
                    validate = {
                        validateNameText(
                            nameError,
                            it
                        )
                    },
                    testTag = "SaveCoordinatesNameField"
                )
                Spacer(modifier = Modifier.height(16.dp))

                val displayText = stringResource(R.string.coordinates)
                val textFieldColors = AppTheme.colors.textFieldColors(
                    disabledTextColor = resolveColor(AppTheme.colors.textPrimary)
                )
                // The field is disabled and ignores text changes, so it only displays
                // coordinatesText or the placeholder.
                val coordinateField = TextFieldComp(
                    hint = displayText,
                    trailingIcon = {
                        val iconState = remember { derivedStateOf { TextEntryFieldState.ENABLED } }
                        DrawCopyIcon(coordinatesText, iconState, {
                            // Copying logs the accuracy rating only when a rating exists. With a
                            // null rating nothing is logged, but the copy icon still receives its
                            // click.
                            getCoordinate(ratingFlow)?.let {
                                viewModel.analyticsRepository.logAccuracyRated(it.rating)
                            }
                        })
                    },
                    textState = coordinatesText,
                    onTextChanged = {},
                    enabled = false,
                    fieldState = coordinatesFieldState,
                    colors = textFieldColors
                )
                val coordinate = getCoordinate(ratingFlow)
                Column(verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top)) {
                    TextEntryFieldComposable(coordinateField)
                    Row(
                        modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Joins the rating's label resource with the formatted accuracy, giving a
                        // result like "<label> (±<distance>)". It shows "..." while no rating has
                        // arrived.
                        val text = coordinate?.let { rating ->
                            val formatted = ConversionUtils.formatDistance(
                                context,
                                rating.accuracy,
                                true
                            )
                            "${stringResource(rating.rating.string)} (±$formatted)"
                        } ?: "..."
                        Text(
                            text,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            style = Style.body
                        )
                    }
                }

                // A name of only spaces counts as empty. For example, "   " gives DISABLED, which
                // matches the blank-name rule in validateNameText.
                val nameNotEmpty = nameText.isNotBlank()
                val state = if (nameNotEmpty) {
                    ButtonState.ENABLED
                } else {
                    ButtonState.DISABLED
                }
                drawComponentButton(
                    button = ComponentTextButton(
                        label = R.string.save,
                        state = state,
                        interaction = {
                            clearFocusAndSubmit(focusManager, viewModel)
                        }
                    ),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)
                )

                //Modals
                val isOfflineFlag = getOfflineValue(offlineFlow)

                // The modal is composed inside the scrolling column and shown only while
                // offlineFlow holds true. Its action is routed to dismissSaved.
                if (isOfflineFlag) {

                    // Both strings are resolved only while the offline flag is true, and the
                    // modal's action calls dismissSaved.
                    val message = stringResource(R.string.cannot_save_coordinate_while_offline)
                    val action =
                        stringResource(R.string.check_connection)
                    ModalComponent(message, action, {
                        viewModel.dismissSaved()
                    }, false)

                }
            }

            // The spinner is placed in the Box after the Column, so it draws above the scrolling
            // form and covers the whole screen while saving.
            val isSaving = isFlagged(loadingFlow)

            if (isSaving) {
                drawLoadingSpinner(
                    fullScreen = true,
                    color = resolveColor(AppTheme.colors.accent)
                )
            }
        }
    }
}

/**
 * Each of these wrappers forwards to a plain value getter. Because they are called during
 * composition, their reads are tracked and cause recomposition.
 */
private fun getNameText(state: State<String>) = getNameValue(state)

private fun isNameFieldLocked(state: State<Boolean>) = getBooleanValue(state)

/**
 * Used in the focus callback, which runs outside composition, so this read only checks the flag.
 */
private fun isExpanded(state: MutableState<Boolean>): Boolean {
    return getExpanded(state)
}

/**
 * Writes true on the first focus gain. Nothing in this screen sets the flag back to false.
 */
private fun setExpandedState(
    state: MutableState<Boolean>,
    value: Boolean
) {
    setExpanded(
        state,
        value
    )
}

private fun getCoordinate(state: State<CoordinateRating?>) = getCoordinateValue(state)

private fun isFlagged(state: State<Boolean>) = getBooleanValue(state)

private fun getOfflineValue(state: State<Boolean>) = getBooleanValue(state)

/**
 * dismissSaved runs before onNavigateBack, so the view model is told before the screen leaves. The
 * Success-driven navigation skips this call.
 */
private fun cancelAndNavigateBack(
    viewModel: SaveCoordinatesViewModel,
    onNavigateBack: () -> Unit
) {
    viewModel.dismissSaved()
    onNavigateBack()
}

/**
 * A plain .value read. Called inside a composable it subscribes the caller, and called in a
 * callback it reads once.
 */
private fun getNameValue(state: State<String>) = state.value

private fun getBooleanValue(state: State<Boolean>) = state.value

private fun getExpanded(state: MutableState<Boolean>) = state.value

/**
 * Writing the MutableState schedules recomposition of any reader, although this screen reads the
 * flag only in the focus callback.
 */
private fun setExpanded(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun getCoordinateName(state: State<String>) = state.value

private fun getCoordinateValue(state: State<CoordinateRating?>) = state.value

/**
 * ifBlank returns the placeholder for empty or whitespace-only text and otherwise returns the
 * coordinate string unchanged.
 */
private fun getCoordinatesOrPlaceholder(
    state: State<String>,
    placeholder: String
) = getCoordinateName(state).ifBlank {
    placeholder
}

// a blank name yields the error state with the given message
private fun validateNameText(
    errorMessage: String,
    text: String
): Pair<TextEntryFieldState, String> {
    // The TextEntryFieldState is paired with the message to show. Any whitespace-only input counts
    // as blank.
    if (text.isBlank()) {
        return TextEntryFieldState.ERROR to errorMessage
    }
    // Valid text returns ENABLED with an empty message, so no error text is shown.
    return TextEntryFieldState.ENABLED to ""
}

/**
 * Clearing focus first ends the name field's focus, the event that sends onFieldTouched once the
 * field has been focused. Only then does the save start.
 */
private fun clearFocusAndSubmit(focusManager: FocusManager, viewModel: SaveCoordinatesViewModel) {
    focusManager.clearFocus()
    viewModel.saveCoordinates()
}
