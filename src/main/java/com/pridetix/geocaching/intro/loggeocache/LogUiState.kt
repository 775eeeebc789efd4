package com.pridetix.geocaching.intro.loggeocache

import com.pridetix.geocaching.intro.R

/**
 * The UI ready state data for the log screen.
 */
data class LogUiState(
    val logText: String = "",
    val isFavChecked: Boolean = false,
    val isDraftMode: Boolean = false,
    val isLoading: Boolean = false,
    val thumbnailUrl: String? = null,
    val hintRes: Int = R.string.log_hint_submit_cache
) {
    // drafts allow a shorter log text than submitted logs
    val maxLength = if (isDraftMode) 4000 else 5000
}
