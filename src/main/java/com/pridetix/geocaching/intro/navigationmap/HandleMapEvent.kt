/*
 * Reacts to each NavigationEvent from the navigation view model. It first updates the action bar,
 * then records analytics and opens the screen that matches the event type. Most branches read the
 * cache only through requireLoadedCache, so they do nothing while the map state is not
 * MapState.Loaded. Log and find screens are started through navMapResultLauncherOf so that their
 * result comes back to the map activity, and those branches then call dismiss. The Arrived and
 * ViewLogs branches instead queue a follow-up event with setNextEvent. observeMapEvents calls this
 * once for every collected event.
 */
package com.pridetix.geocaching.intro.navigationmap

import androidx.appcompat.app.ActionBar
import androidx.core.app.NavUtils
import cachesheet.CacheSheet
import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.activities.FindGeocacheActivity
import com.pridetix.geocaching.intro.activities.GeocacheDTSActivity
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogsActivity
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.util.withActionBar
import logtype.LogTypeIds

fun handleMapEvent(
    activity: NavigationMapActivity2,
    event: NavigationEvent
) {
    // This runs before the when, so the bar is updated for every event, including None and
    // Loading; the lambda's receiver is the ActionBar handed to updateActionBar.
    activity.withActionBar { updateActionBar(event, this) }
    val viewModel = viewModelOf(activity)
    when (event) {
        // These events need nothing beyond the action bar update above.
        NavigationEvent.None, is NavigationEvent.Loading -> {}
        NavigationEvent.LogDnf -> {
            // While the DNF flow is locked, the event is dropped entirely: no analytics, no log
            // screen and no dismiss.
            if (!viewModel.isDnfLocked()) {
                viewModel.requireLoadedCache()?.let { cache ->
                    val cacheCode = cache.code
                    // Analytics is recorded before the log screen is launched, which is the
                    // reverse of the FOUND_IT path further down.
                    viewModel.analytics.logLog(
                        cacheType = cache.type.typeKey,
                        cacheCode = cacheCode,
                        logTypeId = LogTypeIds.of(GeocacheLogTypeMetadata.DID_NOT_FIND.id),
                        referrer = "Navigation Help",
                        cacheId = viewModel.geocacheIdOf(cacheCode),
                        source = viewModel.source,
                    )
                    // The launch goes through the result launcher rather than startActivity, so
                    // the map activity receives the log screen's result.
                    navMapResultLauncherOf(activity).launch(
                        LogGeocacheActivity.newIntent(
                            bindingOf(activity).root.context,
                            GeocacheLogTypeMetadata.fromLogType(GeocacheLogType.DID_NOT_FIND),
                            cache
                        )
                    )

                    // dismiss runs only after the launch call, and only when a loaded cache was
                    // present.
                    viewModel.dismiss()
                }
            }
        }
        is NavigationEvent.Arrived -> {
            // Arrived takes its analytics id from cacheIdFactory.idOf, while the log branches use
            // geocacheIdOf.
            viewModel.requireLoadedCache()?.let { cache ->
                viewModel.analytics.logArrived(
                    cacheId = viewModel.cacheIdFactory.idOf(cache.code),
                    cacheType = cache.type.typeKey
                )
                // Mode 0 or a silent arrival opens the DTS screen, mode 1 the details, mode 2 the cache sheet
                if (event.isSilent || viewModel.navigationSettings.mode == 0) {
                    // A silent arrival takes this branch whatever the mode is.
                    bindingOf(activity).root.context
                        .let { context ->
                            activity.startActivity(
                                GeocacheDTSActivity.newDtsIntent(
                                    context,
                                    cache,
                                    "Close to Cache"
                                )
                            )
                        }
                } else if (viewModel.navigationSettings.mode == 1) {
                    // The details screen is opened for cacheCodeOf(activity), not for the loaded
                    // cache's code.
                    bindingOf(activity).root.context.let { mapContext ->
                        activity.startActivity(
                            GeocacheDetailsActivity.newIntent(
                                mapContext,
                                cacheCodeOf(activity),
                                "NavMapActivity"
                            )
                        )
                    }
                } else if (viewModel.navigationSettings.mode == 2) {
                    // Mode 2 shows the sheet inside this activity instead of starting a new one.
                    activity.showCacheSheet(CacheSheet.newInstance(cache.code))
                }
                // This runs after any mode, including a mode outside 0 to 2 that opens nothing; a
                // null nextEvent is replaced by None.
                viewModel.setNextEvent(event.nextEvent ?: NavigationEvent.None)
            }
        }
        is NavigationEvent.Hints -> {
            // Hints only records analytics and opens no screen. viewedPreLog is true when
            // encodedHints has non-blank text, so "abc" gives true, while null or "  " gives
            // false.
            viewModel.requireLoadedCache()?.let { cache ->
                viewModel.analytics.logHints(
                    viewedPreLog = cache.encodedHints.isNullOrBlank().not(),
                    cacheId = viewModel.cacheIdFactory.idOf(cache.code),
                    cacheType = cache.type.typeKey,
                    referrer = "Navigation Help"
                )
            }
        }
        NavigationEvent.Found -> {
            // A source of 0 opens the find screen flagged with EXTRA_FROM_C2C; any other source
            // opens the log screen preset to FOUND_IT.
            if (viewModel.source == 0) {
                viewModel.requireLoadedCache()?.let { cache ->
                    viewModel.analytics.logFindStarted()
                    navMapResultLauncherOf(activity).launch(
                        FindGeocacheActivity.newIntent(
                            context = bindingOf(activity).root.context,
                            geocache = cache
                        ).putExtra("FindGeocacheActivity.EXTRA_FROM_C2C", true)
                    )
                    // The find path records only logFindStarted, with no logLog call.
                    viewModel.dismiss()
                }
            } else {
                viewModel.requireLoadedCache()?.let { cache ->
                    viewModel.analytics.logLogStarted()
                    navMapResultLauncherOf(activity).launch(
                        LogGeocacheActivity.newIntent(
                            bindingOf(activity).root.context,
                            GeocacheLogTypeMetadata.fromLogType(GeocacheLogType.FOUND_IT),
                            cache
                        )
                    )
                    // Here logLog is recorded after the launch, unlike the DNF and note paths.
                    val cacheCode = cache.code
                    viewModel.analytics.logLog(
                        cacheType = cache.type.typeKey,
                        cacheCode = cacheCode,
                        logTypeId = LogTypeIds.of(GeocacheLogTypeMetadata.FOUND_IT.id),
                        referrer = "Navigation Help",
                        cacheId = viewModel.geocacheIdOf(cacheCode),
                        source = viewModel.source
                    )
                    viewModel.dismiss()
                }
            }
        }
        is NavigationEvent.OpenDetails ->
            if (isFromSummaryTrayOf(activity).not()) {
                // OpenDetails does not need a loaded cache. Outside the summary tray, navigateUpTo
                // finishes this activity and goes up to the details intent instead of stacking a
                // new screen, so no dismiss follows.
                bindingOf(activity).root.context
                    .let { mapContext ->
                        NavUtils.navigateUpTo(
                            activity,
                            GeocacheDetailsActivity.newIntent(
                                mapContext,
                                cacheCodeOf(activity),
                                "NavMapActivity"
                            )
                        )
                    }
            } else {
                // When opened from the summary tray, a new details screen is started on top of the
                // map, and the map is then dismissed.
                bindingOf(activity).root.context
                    .let { mapContext ->
                        activity.startActivity(
                            GeocacheDetailsActivity.newIntent(
                                mapContext,
                                cacheCodeOf(activity),
                                "NavMapActivity"
                            )
                        )
                        viewModel.dismiss()
                    }
            }
        is NavigationEvent.ViewLogs ->
            viewModel.requireLoadedCache()?.let { cache ->
                viewModel.analytics.logLogsViewed(viewModel.cacheIdFactory.idOf(cache.code), cache.type.typeKey)
                // The referrer comes from navigationSettings.tag instead of the fixed "Navigation
                // Help" string used by the log branches.
                bindingOf(activity).root.context.let { mapContext ->
                    activity.startActivity(
                        GeocacheLogsActivity.newIntent(
                            context = mapContext,
                            geocacheCode = cache.code,
                            geocacheType = cache.type,
                            referrer = viewModel.navigationSettings.tag
                        )
                    )
                    // A null from next() is replaced by None, so the event sequence always gets a
                    // value.
                    viewModel.setNextEvent(event.next() ?: NavigationEvent.None)
                }
            }
        is NavigationEvent.WriteNote ->
            viewModel.requireLoadedCache()?.let { cache ->
                        val cacheCode = cache.code
                        // WriteNote follows the same order as LogDnf (analytics, launch, dismiss)
                        // but has no lock check.
                        viewModel.analytics.logLog(
                            cacheType = cache.type.typeKey,
                            cacheCode = cacheCode,
                            logTypeId = LogTypeIds.of(GeocacheLogTypeMetadata.WRITE_NOTE.id),
                            referrer = "Navigation Help",
                            cacheId = viewModel.geocacheIdOf(cacheCode),
                            source = viewModel.source
                        )
                        navMapResultLauncherOf(activity).launch(
                            LogGeocacheActivity.newIntent(
                                bindingOf(activity).root.context,
                                GeocacheLogTypeMetadata.fromLogType(GeocacheLogType.WRITE_NOTE),
                                cache
                            )
                        )
                        viewModel.dismiss()
                    }
        is NavigationEvent.BarState -> {}
    }
}

/**
 * Yields the geocache only while mapState holds MapState.Loaded; any other state gives null, which
 * turns each caller's let block into a no-op.
 */
private fun NavigationViewModel.requireLoadedCache() = (mapState.value as? MapState.Loaded)?.geocache

/**
 * Calls m only for a BarState event whose hidesBar is true, and B for every other event. Unlike
 * updateActionBarOnEvent, this sends Loading to B.
 */
private fun updateActionBar(event: NavigationEvent, actionBar: ActionBar) {
    if (event is NavigationEvent.BarState && event.hidesBar()) {
        actionBar.m()
    } else {
        actionBar.B()
    }
}
