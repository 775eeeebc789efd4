package com.pridetix.geocaching.intro.navigationmap

import com.pridetix.geocaching.intro.location.ProximityMonitor

/*
    Vibrates through the proximity monitor whenever the flag is true
 */
internal fun vibrateWhenEnabled(
    activity: NavigationMapActivity,
    enabled: Boolean
) {
    // Only a true value vibrates; false returns without any call.
    if (enabled) {
        ProximityMonitor.vibrate(activity.applicationContext)
    }
}
