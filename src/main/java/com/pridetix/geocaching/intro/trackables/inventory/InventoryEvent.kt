package com.pridetix.geocaching.intro.trackables.inventory

sealed class InventoryEvent {
    /**
     * The presenter compares page with the loaded list size.
     */
    class LoadMore(val page: Int) : InventoryEvent()
    class Refresh : InventoryEvent()
    class OnboardingDismissed : InventoryEvent()
}
