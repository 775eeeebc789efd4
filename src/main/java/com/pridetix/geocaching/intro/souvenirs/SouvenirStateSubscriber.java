/*
 * Drives the view from an Rx stream of souvenir states: each emitted state goes to the view's
 * renderViewState, and a stream error is shown as a fresh Error state.
 */
package com.pridetix.geocaching.intro.souvenirs;

import com.pridetix.geocaching.intro.rx.SimpleSubscriber;

import kotlin.jvm.internal.Intrinsics;

public final class SouvenirStateSubscriber extends SimpleSubscriber<SouvenirDetailsState> {

    final SouvenirDetailsMvp.View view;

    SouvenirStateSubscriber(SouvenirDetailsMvp.View view) {
        this.view = view;
    }

    @Override
    public void onNext(SouvenirDetailsState currentState) {
        Intrinsics.checkParameterIsNotNull(currentState, "currentState");
        super.onNext(currentState);
        view.renderViewState(currentState);
    }

    @Override
    public void onError(Throwable e) {
        // Base handling runs first, and the exception itself never reaches the view.
        super.onError(e);
        view.renderViewState(new SouvenirDetailsState.Error());
    }
}
