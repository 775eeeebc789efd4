/*
 * Models the trackable inventory screen as one of five states, each carrying the same trackable
 * list, filtered flag, inventory mode and optional cache code; the sealed class lets a `when`
 * cover every state.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import com.pridetix.geocaching.intro.types.Trackable

/**
 * The base properties are open, but no subclass here overrides them, so each state returns exactly
 * the values passed to its constructor.
 */
sealed class InventoryState(
    open val trackables: List<Trackable>,
    open val filtered: Boolean,
    open val inventoryMode: TrackableInventoryMvp.InventoryMode,
    open val cacheCode: String?
) {
    class LoadingState(
        trackables: List<Trackable>,
        filtered: Boolean,
        inventoryMode: TrackableInventoryMvp.InventoryMode,
        cacheCode: String?
    ): InventoryState(trackables, filtered, inventoryMode, cacheCode)

    class LoadedState(
        trackables: List<Trackable>,
        filtered: Boolean,
        inventoryMode: TrackableInventoryMvp.InventoryMode,
        cacheCode: String?
    ): InventoryState(trackables, filtered, inventoryMode, cacheCode)

    class EmptyState(
        trackables: List<Trackable>,
        filtered: Boolean,
        inventoryMode: TrackableInventoryMvp.InventoryMode,
        cacheCode: String?
    ): InventoryState(trackables, filtered, inventoryMode, cacheCode)

    class ErrorState(
        trackables: List<Trackable>,
        filtered: Boolean,
        inventoryMode: TrackableInventoryMvp.InventoryMode,
        cacheCode: String?
    ): InventoryState(trackables, filtered, inventoryMode, cacheCode)

    /**
     * Refreshing and loading hold identical fields, so only the subclass type tells them apart.
     */
    class RefreshingState(
        trackables: List<Trackable>,
        filtered: Boolean,
        inventoryMode: TrackableInventoryMvp.InventoryMode,
        cacheCode: String?
    ): InventoryState(trackables, filtered, inventoryMode, cacheCode)

}
