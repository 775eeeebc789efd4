/*
 * Geocache search hit with type id, unlock flag and result total.
 */
package com.pridetix.geocaching.intro.search

data class GeocacheResult(
    val referenceCode: String,
    val name: String,
    val typeId: Int,
    val isUnlocked: Boolean,
    override val total: Int
) : SearchResult()
