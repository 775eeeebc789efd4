/*
 * Abstract presenter bound to TrackableInventoryCallback, whose subclasses handle InventoryEvent
 * values through onEvent.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import com.pridetix.geocaching.intro.presenters.BasePresenter

abstract class TrackableInventoryPresenter2 : BasePresenter<TrackableInventoryCallback>() {

    abstract fun onEvent(event: InventoryEvent)

}
