/*
 * Lists the actions on the map settings screen, and only a map type change carries data.
 */
package com.pridetix.geocaching.intro.map.type

sealed class MapTypeSelectionEvent {
    object EventDatesToggled : MapTypeSelectionEvent()
    object HfcToggled : MapTypeSelectionEvent()
    class MapTypeChanged(val mapType: MapType) : MapTypeSelectionEvent()
    object Dismissed : MapTypeSelectionEvent()

}
