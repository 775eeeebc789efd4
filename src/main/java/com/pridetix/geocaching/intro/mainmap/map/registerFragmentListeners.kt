package com.pridetix.geocaching.intro.mainmap.map

/**
 * Notifies the shared map view model of the main map view event.
 */
suspend fun GoogleMapFragment.registerFragmentListeners() {
    // This only notifies the view model; nothing else is registered here.
    sharedMapViewModel.viewMainMapEvent()
}
