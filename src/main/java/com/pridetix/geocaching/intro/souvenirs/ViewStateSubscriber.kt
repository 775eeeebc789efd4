/*
 * Connects the presenter's state stream to the view: each state is rendered, and a stream error is
 * shown as ErrorState.
 */
package com.pridetix.geocaching.intro.souvenirs

import com.pridetix.geocaching.intro.rx.SimpleSubscriber

class ViewStateSubscriber(private val view: SouvenirsView) : SimpleSubscriber<SouvenirDetailsState>() {
    override fun onNext(currentState: SouvenirDetailsState) {
        super.onNext(currentState)
        view.render(currentState)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // Under Rx rules no further states reach this subscriber after onError.
        view.render(SouvenirDetailsState.ErrorState())
    }
}
