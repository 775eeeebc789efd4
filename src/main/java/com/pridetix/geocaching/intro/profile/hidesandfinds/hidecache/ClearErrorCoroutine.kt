package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Syncs the feedback text field with the feedback text of the state, placing the cursor at the end
 */
suspend fun ClearErrorCoroutine(
    feedbackTextState: MutableState<TextFieldValue>,
    state: State<HideCacheViewModel.UiState>
) {
    // Only the text is compared, so cursor and selection moves that leave the text unchanged are
    // kept.
    if (feedbackTextState.value.text != state.getHideCacheState().feedbackText) {
        val feedbackText = state.getHideCacheState().feedbackText
        // The selection is collapsed at the end, so for "abc" the cursor sits at index 3.
        feedbackTextState.value = TextFieldValue(
            feedbackText,
            TextRange(feedbackText.length)
        )
    }
}
