package com.pridetix.geocaching.intro.navigationmap

import navmap.SummaryScrollState

/** Scrolls to the state's max offset when its animatable is at zero, otherwise back to zero. */
suspend fun updateSummaryRow(scroll: suspend (Float) -> Unit, swap: SummaryScrollState) {
    // Only an exact 0f counts as at rest; any partial offset scrolls back to zero.
    val y = if (swap.offsetAnimatable.value == 0f) swap.maxOffset else 0f
    scroll(y)
}
