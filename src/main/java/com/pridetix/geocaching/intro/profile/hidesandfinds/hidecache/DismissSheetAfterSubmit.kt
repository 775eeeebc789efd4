package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Waits for the suspending sheet state call to finish, then calls [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun dismissSheetAfterSubmit(
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    sheetState.hide()
    // onDismiss runs only after the sheet call returns; an exception from it skips onDismiss.
    onDismiss()
}
