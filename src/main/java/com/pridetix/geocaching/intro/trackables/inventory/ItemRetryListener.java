/*
 * Forwards each position that the item adapter reports through its bind callback to the inventory
 * fragment, as a page request for that position.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import com.pridetix.geocaching.intro.adapters.recycler.ItemAdapter;

public final class ItemRetryListener implements ItemAdapter.PositionCallback {
    public final TrackableInventoryFragment fragment;

    public ItemRetryListener(TrackableInventoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBindPosition(int position) {
        this.fragment.onPageRequested(position);
    }
}
