/*
 * Bundles the state and callbacks that a sort-by header needs, so its composable SortByHeaderView
 * can render from a single value.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.runtime.Composable

data class SortByHeader(
    val isHides: Boolean,
    val totalItems: Int,
    val currentSortOption: HidesFindsSortOptions,
    val updateSortBy: (HidesFindsSortOptions) -> Unit,
    val isPremium: Boolean,
    val showPremiumUpsell: () -> Unit
) {
    companion object {
        /**
         * Renders that header with zero items, the RECENT option, a non-premium flag and no-op
         * callbacks, so taps on it do nothing.
         */
        @Composable
        fun EmptyView(isHides: Boolean) = SortByHeader(
            isHides = isHides,
            totalItems = 0,
            currentSortOption = HidesFindsSortOptions.RECENT,
            updateSortBy = { },
            isPremium = false,
            showPremiumUpsell = { }
        ).SortByHeaderView()
    }
}
