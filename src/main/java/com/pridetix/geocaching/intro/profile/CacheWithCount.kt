/*
 * Pairs one lite geocache with an integer total count.
 */
package com.pridetix.geocaching.intro.profile

import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache

data class CacheWithCount(
    val cache: LiteGeocache,
    val totalCount: Int
)
