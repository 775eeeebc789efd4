/*
 * Rx predicate that passes only non-empty geocache lists, so empty stored results give no bounds.
 */
package com.pridetix.geocaching.intro.model

import com.pridetix.geocaching.intro.types.LegacyGeocache

internal object NonEmptyListFilter : rx.functions.Func1<List<LegacyGeocache>, Boolean> {
    override fun call(list: List<LegacyGeocache>): Boolean {
        return list.isNotEmpty()
    }
}
