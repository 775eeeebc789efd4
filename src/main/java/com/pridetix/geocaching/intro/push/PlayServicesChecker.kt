/*
 * Reports whether Google Play Services can be used on this device. On failure it either posts the
 * platform's error notification, when the user can resolve it, or only logs a warning. The public
 * function just delegates to the private check.
 */
package com.pridetix.geocaching.intro.push

import android.content.Context
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger

fun isPlayServicesAvailable(context: Context): Boolean = checkPlayServices(context)

private fun checkPlayServices(context: Context): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(context)
    if (result != ConnectionResult.SUCCESS) {
        if (googleAPI.isUserResolvableError(result)) {
            // The notification lets the user fix the problem later, but this call still returns
            // false.
            googleAPI.showErrorNotification(context, result)
            GeoLogger.logWithPriority("PushRegistrationManager",
                    "This device did not have Google Play Services available, but is user resolvable.",
                    Log.WARN)
        } else {
            GeoLogger.logWithPriority("PushRegistrationManager",
                    "This device is not supported by Google Play Services.",
                    Log.WARN)
        }
        return false
    }
    return true
}
