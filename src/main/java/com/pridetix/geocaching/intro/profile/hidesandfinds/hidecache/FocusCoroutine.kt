/*
 * Asks the focus requester for focus only when the state marks feedback as visible; otherwise does
 * nothing.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

suspend fun FocusCoroutine(
    focusRequester: FocusRequester,
    state: State<HideCacheViewModel.UiState>
) {
    if (state.getHideCacheState().isFeedbackVisible) focusRequester.requestFocus()
}
