/*
 * Exposes consent state as a read-only StateFlow that starts at ConsentState.Hidden; nothing in
 * this class emits another value.
 */
package com.pridetix.geocaching.intro.welcome;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class WelcomeViewModel extends ViewModel {
    private final MutableStateFlow<ConsentState> stateFlow = StateFlowKt.MutableStateFlow(ConsentState.Hidden.INSTANCE);

    public final StateFlow<ConsentState> getState() {
        return this.stateFlow;
    }
}
