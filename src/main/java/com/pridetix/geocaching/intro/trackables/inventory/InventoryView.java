/*
 * Single render callback through which each TrackableInventoryState reaches the view.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

public interface InventoryView {
	void render(TrackableInventoryState state);
}
