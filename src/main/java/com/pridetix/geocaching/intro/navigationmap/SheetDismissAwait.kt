package com.pridetix.geocaching.intro.navigationmap

import androidx.compose.animation.core.e_2

/**
 * Waits on the sheet state, forwarding sheet actions to [onAction].
 */
suspend fun awaitSheetDismiss(isShownSheet: e_2<Boolean>, onAction: (DNFBottomSheetAction)->Unit) {
    // Each sheet action is passed on unchanged, without filtering.
    awaitSheetState(isShownSheet) { onAction(it) }
}
