/*
 * Base view model that exposes its view-model coroutine scope, obtained once when the instance is
 * built, through getScope.
 */
package com.pridetix.geocaching.intro.base;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.CoroutineScope;

public abstract class BaseViewModel extends ViewModel {

    private final CoroutineScope scope = ViewModelKt.getViewModelScope(this);

    public CoroutineScope getScope(){
        return scope;
    }
}
