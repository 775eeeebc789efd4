package com.pridetix.geocaching.intro.mainmap.map

/**
 * Collects map items from the shared map view model.
 */
suspend fun GoogleMapFragment.collectMapItems() {
    // collect suspends until the flow completes, handing each item to a MapItemCollector bound to
    // this fragment.
    sharedMapViewModel.mapItemFlow
        .collect(MapItemCollector(this))
}
