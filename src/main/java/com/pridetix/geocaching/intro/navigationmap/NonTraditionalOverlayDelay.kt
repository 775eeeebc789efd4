package com.pridetix.geocaching.intro.navigationmap

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

// waits a second, then clears the value
suspend fun clearOverlayAfterDelay(msgTarget: MutableStateFlow<String?>) {
    // The delay can be cancelled; if it is, the value is left unchanged.
    delay(1000L)
    msgTarget.value = null
}
