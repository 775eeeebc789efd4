/*
 * Presents a geocache list as an Iterable for a flatMapIterable selector; the same list instance
 * is returned.
 */
package com.pridetix.geocaching.intro.services

import com.pridetix.geocaching.intro.types.LegacyGeocache
import rx.functions.Func1

internal object ListToIterable : Func1<List<LegacyGeocache>, Iterable<LegacyGeocache>> {
    override fun call(t: List<LegacyGeocache>): Iterable<LegacyGeocache> = t
}
