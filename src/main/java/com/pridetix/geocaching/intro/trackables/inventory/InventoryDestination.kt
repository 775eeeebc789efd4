package com.pridetix.geocaching.intro.trackables.inventory

/**
 * What the inventory view asks its presenter for (InventoryPresenter.dispatch): Loading when the
 * onboarding banner is closed, Failed to load again from the first page (retry, pull to refresh),
 * SelectItem when the row at [SelectItem.index] is bound, so more pages load near the end.
 */
sealed class InventoryDestination {
    class Loading : InventoryDestination()

    class Failed : InventoryDestination()

    class SelectItem(val index: Int) : InventoryDestination()
}
