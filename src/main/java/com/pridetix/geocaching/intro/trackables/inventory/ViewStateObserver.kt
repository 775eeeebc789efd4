/*
 * Forwards each combined inventory state to the view's render, after the base subscriber's own
 * onNext handling.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber as BaseSubscriber

class ViewStateObserver(
  private val view: InventoryView
) : BaseSubscriber<TrackableInventoryState>() {
  override fun onNext(currentState: TrackableInventoryState) {
    super.onNext(currentState)
    view.render(currentState)
  }
}
