/*
 * Draws the coordinates step of the hide form from the shared HideCacheViewModel state and sends
 * coordinate checks back to it. The typed text, error codes and first-entry flag live in
 * remembered boxes handed to helper composables. The ViewModel owns the committed coordinate, the
 * pending suggestion and the server errors. Local and server error codes are merged for display.
 * The main button either takes over a pending suggestion, shows the offline dialog, or asks the
 * ViewModel to validate.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.showOfflineDialog
import kotlin.jvm.internal.Ref

/**
 * Puts a MutableState inside a Ref.ObjectRef so helpers receive a box whose element they can read
 * and write. Wrapped in remember, the same box survives recomposition.
 */
private fun <T> ref(value: T) = Ref.ObjectRef<MutableState<T>>().apply { element = mutableStateOf(value) }

/** The coordinates step of the hide form: map preview, coordinate entry and the server check. */
@Composable
fun drawHideCoordinates(
    viewModel: HideCacheViewModel,
    initialCoordinate: String?,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onNavigateToHidesList: () -> Unit
) {
    // Recomposes on each new UiState. The State object itself is also passed whole to the feedback
    // section.
    val uiState = viewModel.state.collectAsState()
    val state = uiState.value
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }
    val text = remember { ref(initialCoordinate ?: "") }
    val firstEntry = remember { ref(true) }
    val errorMessage = remember { ref("") }
    val errorCodes = remember { ref(emptyList<Int>()) }
    val focused = remember { mutableStateOf(false) }
    val mapFocus = remember { mutableStateOf(false) }
    val fieldState = remember { mutableStateOf(TextEntryFieldState.ENABLED) }
    val lastInput = remember { mutableStateOf("") }
    val autoFilled = remember { mutableStateOf(false) }
    val showFormats = remember { mutableStateOf(false) }

    // The project's coordinate validators, run on each edit before the server is asked.
    val errorsOf: (String) -> List<Int> = { input ->
        val t = input.trim()
        if (t.isNotEmpty() && (InputValidator.containsInvalidChars(t) || !CoordinateParser.isValidCoordinateInput(t))) {
            // Empty text passes. An invalid character or text the parser rejects gives this single
            // message id.
            listOf(R.string.enter_valid_coords)
        } else emptyList()
    }
    // The first error becomes ERROR with its resolved text, otherwise the field is ENABLED with an
    // empty message.
    val validate: (String) -> Pair<TextEntryFieldState, String> = { input ->
        errorsOf(input).firstOrNull()?.let { TextEntryFieldState.ERROR to context.getString(it) } ?: (TextEntryFieldState.ENABLED to "")
    }

    // Runs once. An initial coordinate passed in wins, and the ViewModel's coordinate is used only
    // to fill an empty draft.
    LaunchedEffect(Unit) {
        if (initialCoordinate.isNullOrBlank()) viewModel.updateCoordinateInput() else viewModel.setCoordinateInputDraft(initialCoordinate)
    }
    // Keyed on the flag, so this runs whenever it changes but acts only when it becomes true.
    LaunchedEffect(state.isFeedbackReceived) { if (state.isFeedbackReceived) showFeedbackReceived(context, viewModel) }
    // Keyed on the whole UiState, so this runs again after every state change.
    LaunchedEffect(state) {
        syncCoordinateInput(state, lastInput, validate, fieldState, text.element, errorCodes.element, errorsOf, autoFilled)
    }

    Scaffold(topBar = {
        BackTopBar(title = stringResource(R.string.location), onBackPress = onBack, actions = {
            IconButton({ showFormats.value = true }) { Icon(Icons.Outlined.Info, null) }
            IconButton(onClose) { Icon(painterResource(R.drawable.close), stringResource(R.string.close)) }
        })
    }) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState(), enabled = !mapFocus.value).padding(16.dp)) {
            drawMapContent(state, mapFocus, android.graphics.Color.RED, 0x33FF0000)
            HideCoordinatesContentLambda(
                state, focusRequester, text, focused, fieldState, onNavigateToHidesList, firstEntry,
                viewModel, validate, errorMessage, errorCodes, errorsOf
            )()
            // Local codes come first, then server codes, and distinct removes duplicates. Tapping
            // an error moves focus back to the field.
            DrawCoordinateValidationErrors(
                (errorCodes.element.value + ErrorTypeParser.toErrorCodes(state.coordinateErrors)).distinct(),
                Modifier.padding(vertical = 8.dp)
            ) { focusRequester.requestFocus() }
            // A location the server turned down can be reported to the reviewers.
            if (state.isFeedbackVisible) HideCacheSectionContent(uiState, viewModel)
            drawComponentButton(
                ComponentTextButton(
                    label = if (state.hasSuggestion) R.string.use_these_coordinates else R.string.continue1,
                    state = when {
                        // Loading takes priority, so during validation the button shows loading
                        // even if other conditions would disable it.
                        state.isValidatingCoordinates -> ButtonState.LOADING
                        text.element.value.isBlank() || state.isNoNetworkDialogShown || errorCodes.element.value.isNotEmpty() -> ButtonState.DISABLED
                        else -> ButtonState.ENABLED
                    }
                ) {
                    // With a suggestion, the tap applies it and closes without asking the server
                    // again.
                    if (state.hasSuggestion) {
                        viewModel.applySuggestedCoordinates()
                        onClose()
                    } else if (!context.isNetworkAvailable()) {
                        viewModel.setNoNetworkDialogShown(true)
                        context.showOfflineDialog(false) { viewModel.setNoNetworkDialogShown(false) }
                    } else {
                        // Uses the first configured locale. onClose runs only when the server
                        // returns no errors, never after a local rejection or a network failure.
                        viewModel.validateCoordinates(text.element.value, context.resources.configuration.locales[0]) { errors ->
                            if (errors.isEmpty()) onClose()
                        }
                    }
                },
                Modifier.padding(top = 16.dp)
            )
        }
    }

    if (showFormats.value) {
        // Read during composition so the dialog content gets a handler it can open links with.
        val uriHandler = LocalUriHandler.current
        Dialog(onDismissRequest = { showFormats.value = false }) {
            Surface(shape = RoundedCornerShape(16.dp)) {
                AcceptedFormatsDialogContent(uriHandler) { showFormats.value = false }()
            }
        }
    }
}
