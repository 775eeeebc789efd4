/*
 * Exposes viewModelScope as scope, whose coroutines end when the view model is cleared.
 */
package com.pridetix.geocaching.intro.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

abstract class BaseViewModel : ViewModel() {
    val scope = viewModelScope
}
