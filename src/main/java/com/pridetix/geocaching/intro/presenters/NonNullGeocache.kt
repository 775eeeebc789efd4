package com.pridetix.geocaching.intro.presenters

import com.pridetix.geocaching.intro.types.LegacyGeocache
import rx.functions.Func1

// Filter out geocaches that return null
internal object NonNullGeocache : Func1<LegacyGeocache, Boolean> {
    override fun call(geocache: LegacyGeocache?) = geocache != null
}
