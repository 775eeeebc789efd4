package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
private class AttemptDismissLambda(
    private val state: SheetState,
    private val onDismiss: () -> Unit
) {
    /**
     * onDismiss runs only after state.hide() returns; if that throws or is cancelled, onDismiss is
     * skipped.
     */
    suspend operator fun invoke() {
        state.hide()
        onDismiss()
    }
}
