package com.pridetix.geocaching.intro.model

import com.pridetix.geocaching.intro.types.LegacyGeocache

/**
 * Rejects empty lists, so no bounds are computed from zero caches.
 */
internal object NonEmptyListFilter : rx.functions.Func1<List<LegacyGeocache>, Boolean> {
    override fun call(t1: List<LegacyGeocache>): Boolean {
        return t1.isNotEmpty()
    }
}
