/*
 * Four exclusive collection states; only Collected carries a coordinate and only Error carries a
 * message.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design

import coordinates.CollectedCoordinate

sealed class CollectState {

    object Idle : CollectState()
    data class Collected(val result: CollectedCoordinate) : CollectState()
    data class Error(val message: String) : CollectState()
    object Collecting : CollectState()
}
