package com.pridetix.geocaching.intro.mainmap.map

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.e_2

private suspend fun MapLibreFragment.observeOnboardingLabels() {
    // collectLatest cancels an unfinished handler when a newer pin name arrives.
    e_2.v(mapViewModel.selectedPinName).collectLatest {
        collectOnboardingLabel(it)
    }
}
