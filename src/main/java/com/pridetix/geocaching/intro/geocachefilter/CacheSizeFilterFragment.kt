/*
 * Provides the cache-size filter dialog. selectAll gathers every applied option from the
 * listener's current filters and submits one non-exclusive select action. currentOptions reads
 * those options back from the view model's state, and onResume passes them to the listener.
 */
package com.pridetix.geocaching.intro.geocachefilter

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.util.AppliedPref

class CacheSizeFilterFragment : FilterMenuDialogFragment<CacheSize>() {

    override val titleRes: Int = R.string.size

    override fun selectAll() {
        val allOptions =
            filterListener.currentFilters().filterIsInstance<FilterMenuItem.AppliedOption>()
                .map { it.pref as AppliedPref<CacheSize> }
        viewModel.submit(
            FilterItem.FilterAction.Select(
                isSelected = true,
                isExclusive = false,
                options = allOptions
            )
        )
    }

    fun currentOptions(): List<AppliedPref<CacheSize>> {
        // Any state other than Success, such as one still loading, yields no options, so the
        // listener then receives an empty list.
        val selected = when (val currentState = viewModel.state.value) {
            is FilterViewModel.UiState.Success -> currentState.items
                .filterIsInstance<FilterItem.FilterAction.Select<CacheSize>>()
            else -> emptyList()
        }
        return selected
            .flatMap { it.options }
            .toList()
    }

    override fun onResume() {
        // Runs before super.onResume, so the listener is updated first.
        filterListener.setAppliedFilters(currentOptions())
        super.onResume()
    }
}
