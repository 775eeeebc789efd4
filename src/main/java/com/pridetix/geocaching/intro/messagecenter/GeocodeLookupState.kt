/*
 * Three states of a geocache lookup: idle, waiting, or geocache not found.
 */
package com.pridetix.geocaching.intro.messagecenter

sealed class GeocodeLookupState {
    data object Idle : GeocodeLookupState()
    data object UnableToFindGeocache : GeocodeLookupState()

    data object PleaseWait : GeocodeLookupState()

}
