package com.pridetix.geocaching.intro.navigationmap

import androidx.compose.animation.core.e_2
import androidx.compose.runtime.g2_2

/**
 * Clears the flag, then waits on the sheet state.
 */
suspend fun resetSheetFlagAndAwait(shown: e_2<Boolean>,
                                              isShownSheet: g2_2<Boolean>,
        onAction: (DNFBottomSheetAction) -> Unit) {
    // The flag is cleared before the wait starts, so it already reads false during it.
    isShownSheet setValueTo false
    awaitSheetDismiss(shown) { onAction(it) }
}
