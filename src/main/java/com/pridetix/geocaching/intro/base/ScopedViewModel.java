/*
 * ViewModel base exposing viewModelScope as scope, so coroutines launched in it are cancelled when
 * the ViewModel is cleared.
 */
package com.pridetix.geocaching.intro.base;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.CoroutineScope;

public abstract class ScopedViewModel extends ViewModel {
    private final CoroutineScope scope;

    public ScopedViewModel() {
        scope = ViewModelKt.getViewModelScope(this);
    }

    public CoroutineScope getScope() {
        return scope;
    }
}
