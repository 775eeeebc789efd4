/*
 * Feeds each event from the view model into cacheCodeCollector; collectLatest cancels a
 * still-running handler when a newer event arrives.
 */
package com.pridetix.geocaching.intro.navigationmap

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectCacheStateFlow(activity: NavigationMapActivity) {
    val vm = NavigationMapActivity.getViewModelFrom(activity)
    vm.eventFlow().collectLatest(cacheCodeCollector(activity))
}
