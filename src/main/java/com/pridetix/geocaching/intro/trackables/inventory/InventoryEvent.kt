package com.pridetix.geocaching.intro.trackables.inventory

import com.pridetix.geocaching.intro.types.Status

sealed class InventoryEvent {
    /**
     * The presenter compares page with the loaded list size.
     */
    class LoadMore(val page: Int) : InventoryEvent()
    class Refresh : InventoryEvent()
    class OnboardingDismissed : InventoryEvent()

    // What the trackable list screen (NewTrackableFragment) asks its host for.
    object ToTrackableHelpCenter : InventoryEvent()
    object ToTrackableSearch : InventoryEvent()
    object ToStore : InventoryEvent()
    /** cacheRefCode is the code of the geocache the trackable sits in, null when in no cache. */
    class OpenTrackableDetails(val trackableCode: String, val cacheRefCode: String?, val secret: String?) : InventoryEvent()
    /** A null cacheRefCode lets the log choice screen ask for the geocache of a drop or visit. */
    class ToTrackableLogScreen(
        val trackableCode: String,
        val name: String,
        val inventoryStatus: Status,
        val secretCode: String?,
        val secretCodeHash: String?,
        val cacheRefCode: String?
    ) : InventoryEvent()
}
