/*
 * Models the trackable inventory screen as five states that all carry the same four values: the
 * trackables list, the owned-only flag, the inventory mode and an optional query. Each subclass
 * only forwards its constructor arguments to the base, so consumers branch on the subclass type
 * and read the shared data from the base properties.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import com.pridetix.geocaching.intro.types.Trackable

/**
 * No subclass overrides these open properties, so each state exposes exactly the values it was
 * built with, and query may be null.
 */
sealed class TrackableInventoryState(
    open val trackables: List<Trackable>,
    open val isOwnedOnly: Boolean,
    open val inventoryMode: TrackableInventoryMvp.InventoryMode,
    open val query: String?
) {
    /**
     * The ownedOnly argument becomes isOwnedOnly on the base.
     */
    class RefreshedContentState(
        trackables: List<Trackable>,
        ownedOnly: Boolean,
        inventoryMode: TrackableInventoryMvp.InventoryMode,
        query: String?
    ) : TrackableInventoryState(trackables, ownedOnly, inventoryMode, query)

    /**
     * Like the other states it still holds the trackables list, not only an error marker.
     */
    class LoadingPageErrorState(
        trackables: List<Trackable>,
        ownedOnly: Boolean,
        inventoryMode: TrackableInventoryMvp.InventoryMode,
        query: String?
    ) : TrackableInventoryState(trackables, ownedOnly, inventoryMode, query)

    class LoadingContentState(
        trackables: List<Trackable>,
        ownedOnly: Boolean,
        inventoryMode: TrackableInventoryMvp.InventoryMode,
        query: String?
    ) : TrackableInventoryState(trackables, ownedOnly, inventoryMode, query)

    class LoadingPageState(
        trackables: List<Trackable>,
        ownedOnly: Boolean,
        inventoryMode: TrackableInventoryMvp.InventoryMode,
        query: String?
    ) : TrackableInventoryState(trackables, ownedOnly, inventoryMode, query)

    /**
     * Differs from RefreshedContentState only by type.
     */
    class OfflineContentState(
        trackables: List<Trackable>,
        ownedOnly: Boolean,
        inventoryMode: TrackableInventoryMvp.InventoryMode,
        query: String?
    ) : TrackableInventoryState(trackables, ownedOnly, inventoryMode, query)
}
