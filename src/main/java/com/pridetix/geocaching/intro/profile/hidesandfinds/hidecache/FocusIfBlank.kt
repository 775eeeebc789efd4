package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.ui.focus.FocusRequester

/**
 * Requests focus only when the given text is null or blank.
 */
internal fun focusIfBlank(text: String?, focusRequester: FocusRequester) {
    // Whitespace-only text also counts as blank, so such a field still takes focus.
    if (text.isNullOrBlank()) focusRequester.requestFocus()
}
