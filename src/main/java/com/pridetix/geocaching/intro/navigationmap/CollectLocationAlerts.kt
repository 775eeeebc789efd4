/*
 * Forwards each location alert to onLocationAlert; collectLatest cancels a still-running handler
 * when a newer alert arrives.
 */
package com.pridetix.geocaching.intro.navigationmap

import kotlinx.coroutines.flow.collectLatest

private suspend fun NavigationMapActivity2.collectLocationAlerts() {
    getViewModelOf(this).locationAlerts().collectLatest {
        onLocationAlert(it)
    }
}
