/*
 * Geotour search hit carrying reference code, name, image URL and total.
 */
package com.pridetix.geocaching.intro.search

data class GeotourResult(
    val referenceCode: String,
    val name: String,
    val imageUrl: String,
    override val total: Int
) : SearchResult()
