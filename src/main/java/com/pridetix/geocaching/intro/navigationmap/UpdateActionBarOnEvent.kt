/*
 * Calls m or B on the activity's action bar depending on the event; for Loading it calls m and
 * then suspends the caller for 500 ms.
 */
package com.pridetix.geocaching.intro.navigationmap

import kotlinx.coroutines.delay

suspend fun updateActionBarOnEvent(activity: NavigationMapActivity2, event: NavigationEvent) {
    if (event is NavigationEvent.Loading) {
        activity.supportActionBar?.m()
        delay(500)
    } else if (event is NavigationEvent.BarState && event.hidesBar()) {
        activity.supportActionBar?.m()
    } else {
        activity.supportActionBar?.B()
    }
}
