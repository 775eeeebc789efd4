/*
 * Handles each non-null selected pin name; collectLatest cancels a still-running handler when a
 * newer name arrives.
 */
package com.pridetix.geocaching.intro.mainmap.map

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun MapLibreFragment.observeOnboardingLabels() {
    mapViewModel.selectedPinName.filterNotNull().collectLatest {
        collectOnboardingLabel(it)
    }
}
