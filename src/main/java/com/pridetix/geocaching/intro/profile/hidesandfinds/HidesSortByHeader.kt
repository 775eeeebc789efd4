/*
 * Hides header state: the item count, the current sort, the premium flag, and callbacks for sort
 * changes and the upsell.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

data class HidesSortByHeader(
    val totalItems: Int,
    val sortState: HidesSortOptions,
    val updateSortBy: (HidesSortOptions) -> Unit,
    val showPremiumUpsell: () -> Unit,
    val isPremium: Boolean
)
