/*
 * Holds a fixed value and writes it into a shared nullable Compose state when updateValue runs.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState

class SetStateValueAction(
    private val state: MutableState<Int?>,
    private val value: Int
) {
    fun updateValue() { state.value = value }
}
