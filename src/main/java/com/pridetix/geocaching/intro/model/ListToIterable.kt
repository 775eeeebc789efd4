/*
 * Returns the list unchanged so flatMapIterable can emit each stored geocache one by one.
 */
package com.pridetix.geocaching.intro.model

import com.pridetix.geocaching.intro.types.LegacyGeocache

internal object ListToIterable : rx.functions.Func1<List<LegacyGeocache>?, Iterable<LegacyGeocache>?> {
    override fun call(list: List<LegacyGeocache>?): Iterable<LegacyGeocache>? {
        return list
    }
}
