/*
 * Three closed outcomes: Found carries a LegacyGeocache, while NotFound and Error carry no data.
 */
package com.pridetix.geocaching.intro.model

import com.pridetix.geocaching.intro.types.LegacyGeocache

sealed class CacheResult {
    class Found(val geocache: LegacyGeocache) : CacheResult()
    object NotFound : CacheResult()
    object Error : CacheResult()
}
