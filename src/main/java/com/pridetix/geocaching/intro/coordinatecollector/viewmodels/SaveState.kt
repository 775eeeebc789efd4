/*
 * Four states of a coordinate save: the view model starts at Idle, sets Loading, then Success or
 * Failed.
 */
package com.pridetix.geocaching.intro.coordinatecollector.viewmodels

import androidx.compose.runtime.Immutable

sealed class SaveState {
    @Immutable
    data object Idle : SaveState()

    @Immutable
    data object Loading : SaveState()

    @Immutable
    data object Success : SaveState()

    @Immutable
    data object Failed : SaveState()
}
