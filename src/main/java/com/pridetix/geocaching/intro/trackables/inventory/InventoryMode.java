/*
 * Selects whose trackables an inventory lists: a geocache's or the user's.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

public enum InventoryMode {
    CACHE,
    USER
}
