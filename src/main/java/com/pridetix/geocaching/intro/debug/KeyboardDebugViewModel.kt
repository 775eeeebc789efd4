/*
 * Holds keyboard debug state: an observable flow of keyboard state that starts hidden, plus plain
 * mutable fields that emit no change notifications.
 */
package com.pridetix.geocaching.intro.debug

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class KeyboardDebugViewModel : ViewModel() {
    val keyboardState = MutableStateFlow(KeyboardState.HIDDEN)

    var query: String = ""

    var isExpanded: Boolean = false

    var isEnabled: Boolean = false

    var label: String = ""

    var message: String = ""
}
