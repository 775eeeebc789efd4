/*
 * Bundles the Compose state that one recovery form needs: the editable field text, plus read-only
 * keyboard, button-disabled and loading states.
 */
package com.pridetix.geocaching.intro.recovery

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pridetix.geocaching.intro.debug.KeyboardState

data class RecoveryFormState(
    val fieldState: MutableState<String>,
    val keyboardState: State<KeyboardState>,
    val buttonDisabled: State<Boolean>,
    val loading: State<Boolean>
)
