/*
 * Selection is a chosen legacy geocache, empty, or explicitly cleared.
 */
package com.pridetix.geocaching.intro.model

import com.pridetix.geocaching.intro.types.LegacyGeocache

sealed class SelectionState {
    class GeocacheState2(val geocache: LegacyGeocache) : SelectionState()
    object EmptyState : SelectionState()
    object ClearedState : SelectionState()
}
