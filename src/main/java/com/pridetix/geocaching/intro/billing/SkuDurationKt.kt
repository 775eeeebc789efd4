/*
 * Converts an ISO 8601 subscription period string into a SkuDuration, throwing for any other
 * period.
 */
package com.pridetix.geocaching.intro.billing

fun String.toSkuDuration(): SkuDuration {
    // Matching is exact, so "P3M" or lowercase "p1m" throws.
    return when(this) {
        "P1M" -> SkuDuration.MONTHLY
        "P1Y" -> SkuDuration.YEARLY
        else -> throw IllegalStateException("SKU duration: $this returned from Google is not supported.")
    }
}
