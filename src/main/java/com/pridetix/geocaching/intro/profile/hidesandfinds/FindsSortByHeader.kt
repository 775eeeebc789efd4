/*
 * Holds item count, current sort, premium flag and callbacks to change sort or show upsell.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

data class FindsSortByHeader(
    val totalItems: Int,
    val sortState: FindsSortOptions,
    val updateSortBy: (FindsSortOptions) -> Unit,
    val showPremiumUpsell: () -> Unit,
    val isPremium: Boolean
)
