/*
 * Two inventory modes, CACHE and USER, with no data or behaviour.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

public enum TrackableInventoryMvp$InventoryMode {
    CACHE,
    USER;
}
