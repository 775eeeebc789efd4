/*
 * Bundles item count, current sort and a callback that changes sort.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

data class SouvenirSortByHeader(
    val totalItems: Int,
    val sortState: SouvenirSortOptions,
    val updateSortBy: (SouvenirSortOptions) -> Unit,
)
