package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

// Waits for the suspending sheet state call to finish, then calls onDismiss.
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun dismissSheetEffect(
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    // If the suspending sheet call throws, onDismiss is skipped and the exception propagates.
    sheetState.hide()
    onDismiss()
}
