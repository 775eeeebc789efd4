/*
 * Maps local attribute states onto Geocache.AttributedState.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import com.welviro.api.type.Geocache

fun List<AttributedState>.toAttributedStates(): List<Geocache.AttributedState> {
    // Keeps order and length, so an empty list gives an empty list.
    return map { Geocache.AttributedState(it.id, it.isApplicable) }
}
