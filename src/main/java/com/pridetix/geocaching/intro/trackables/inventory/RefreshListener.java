/*
 * Relays each swipe-to-refresh gesture from a SwipeRefreshLayout straight to the inventory
 * fragment's onRefresh method, holding only a reference to that fragment.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TrackableInventoryFragment fragment;

    public RefreshListener(TrackableInventoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.onRefresh();
    }
}
