/*
 * Pushes coordinate text into text-field states that the caller owns and keeps across calls. A
 * non-blank typed draft that differs from lastInput always wins: it is recorded there and run
 * through textFor and errorsFor to set the field's state, display text and errors. Otherwise, once
 * validation is idle and a coordinate exists with no errors or an accepted too-far warning, the
 * coordinate is formatted and written the same way, and autoFilled then blocks this branch.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState

/**
 * Keeps the coordinate text field in sync with the typed coordinate input and, when there is
 * no new input, auto-fills the current coordinate into the field once.
 */
internal fun syncCoordinateInput(
    state: HideCacheViewModel.UiState,
    lastInput: MutableState<String>,
    textFor: (String) -> Pair<TextEntryFieldState, String>,
    fieldState: MutableState<TextEntryFieldState>,
    fieldText: MutableState<String>,
    fieldErrors: MutableState<List<Int>>,
    errorsFor: (String) -> List<Int>,
    autoFilled: MutableState<Boolean>,
) {
    // A pending coordinate takes precedence over the committed one, matching the map preview.
    val coordinate = state.pendingCoordinate ?: state.coordinate
    val showsTooFar =
        state.coordinateErrors.isEmpty() || state.isProceedWithTooFarWarning
    // Comparing with lastInput stops the same draft from resetting the field's state and errors on
    // every call.
    if (state.coordinateInputDraft.isNotBlank() && lastInput.value != state.coordinateInputDraft) {
        val newText = state.coordinateInputDraft
        lastInput.value = newText
        val (next, display) = textFor(newText)
        fieldState.value = next
        fieldText.value = display
        fieldErrors.value = errorsFor(newText)
    } else if (!state.isValidatingCoordinates && coordinate != null && showsTooFar &&
        (!autoFilled.value || (state.coordinateInputDraft.isNotBlank() && lastInput.value != state.coordinateInputDraft))
    ) {
        val formatted = com.pridetix.geocaching.intro.util.ConversionUtils.formatCoordinates(
            null,
            coordinate.latitude,
            coordinate.longitude,
        )
        // An unchanged formatted value is not written again, so the field's current state and
        // errors stay as they are.
        if (lastInput.value != formatted) {
            lastInput.value = formatted
            val (next, display) = textFor(formatted)
            fieldState.value = next
            fieldText.value = display
            fieldErrors.value = errorsFor(formatted)
        }
        // This is set even when the text already matched, so later calls skip the auto-fill.
        autoFilled.value = true
    }
}
