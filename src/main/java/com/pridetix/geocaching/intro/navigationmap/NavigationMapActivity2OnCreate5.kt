/*
 * Suspends while collecting accuracy updates, recoloring the map toolbar for each value.
 */
package com.pridetix.geocaching.intro.navigationmap

import kotlinx.coroutines.flow.collectLatest

suspend fun NavigationMapActivity2.collectAccuracyOnCreate() {
    viewModel.accuracyFlow().collectLatest { accuracy ->
        binding.mapToolbar.changeColorOnAccuracy(accuracy)
    }
}
