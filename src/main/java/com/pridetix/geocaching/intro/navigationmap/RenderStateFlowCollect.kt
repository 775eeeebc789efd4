package com.pridetix.geocaching.intro.navigationmap

import kotlinx.coroutines.flow.collectLatest

/**
 * Renders each cache state the view model emits. It suspends until it is cancelled, for example
 * when repeatOnLifecycle leaves RESUMED.
 */
internal suspend fun collectRenderState(activity: NavigationMapActivity) {
    val vm = NavigationMapActivity.getViewModelFrom(activity)
    vm.cacheStateFlow().collectLatest { state ->
        applyCacheState(activity, state)
    }
}
