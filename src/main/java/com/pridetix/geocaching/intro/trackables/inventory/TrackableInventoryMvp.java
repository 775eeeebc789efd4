package com.pridetix.geocaching.intro.trackables.inventory;

/**
 * The trackable inventory screen's contract (InventoryView / InventoryPresenter). InventoryMode
 * selects whose inventory is listed: a geocache's or a user's.
 */
public interface TrackableInventoryMvp {
    enum InventoryMode {
        CACHE,
        USER;
    }
}
