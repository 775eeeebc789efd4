/*
 * Bundles a trackable list with a selectable flag, an inventory mode and an optional title, in a
 * sealed hierarchy whose five subclasses carry identical data and differ only by type.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import com.pridetix.geocaching.intro.types.Trackable

/**
 * Being sealed, all subclasses are declared here, so a when over an instance can cover the five
 * cases without an else branch.
 */
sealed class TrackableInventory(
        val trackables: List<Trackable>,
        val selectable: Boolean,
        val mode: TrackableInventoryMvp.InventoryMode,
        val title: String?) {

    /**
     * Each subclass passes its four arguments unchanged to the base constructor.
     */
    class TrackableInventoryFirst(trackables: List<Trackable>, selectable: Boolean, mode: TrackableInventoryMvp.InventoryMode, title: String?) : TrackableInventory(trackables, selectable, mode, title)

    class TrackableInventorySecond(trackables: List<Trackable>, selectable: Boolean, mode: TrackableInventoryMvp.InventoryMode, title: String?) : TrackableInventory(trackables, selectable, mode, title)

    class TrackableInventoryThird(trackables: List<Trackable>, selectable: Boolean, mode: TrackableInventoryMvp.InventoryMode, title: String?) : TrackableInventory(trackables, selectable, mode, title)

    class TrackableInventoryFourth(trackables: List<Trackable>, selectable: Boolean, mode: TrackableInventoryMvp.InventoryMode, title: String?) : TrackableInventory(trackables, selectable, mode, title)

    class TrackableInventoryFifth(trackables: List<Trackable>, selectable: Boolean, mode: TrackableInventoryMvp.InventoryMode, title: String?) : TrackableInventory(trackables, selectable, mode, title)
}
