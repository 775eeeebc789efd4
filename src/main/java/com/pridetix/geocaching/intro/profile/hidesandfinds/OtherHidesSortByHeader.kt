/*
 * Carries a sort header's item count, current sort, premium flag and its two callbacks.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

data class OtherHidesSortByHeader(
    val totalItems: Int,
    val sortState: OtherHidesSortOptions,
    val updateSortBy: (OtherHidesSortOptions) -> Unit,
    val showPremiumUpsell: () -> Unit,
    val isPremium: Boolean,
)
