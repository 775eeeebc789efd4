/*
 * Supplies a new empty mutable geocache list on every call, as an Rx zero-argument factory.
 */
package com.pridetix.geocaching.intro.services

import com.pridetix.geocaching.intro.types.LegacyGeocache
import rx.functions.Func0

internal object EmptyGeocacheListFactory : Func0<MutableList<LegacyGeocache>> {
    override fun call(): MutableList<LegacyGeocache> = arrayListOf<LegacyGeocache>()
}
