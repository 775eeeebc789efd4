/*
 * Tells whether Google Play Services can be used on this device. Only a SUCCESS result returns
 * true. Any other result logs a warning and returns false. If the user can resolve the error, it
 * also shows the platform's error notification.
 */
package app.push

import android.content.Context
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger

/**
 * Shares its tag text with PushRegistrationManager, so these warnings show up under that tag.
 */
private const val TAG = "PushRegistrationManager"

object PlayServicesChecker {

    fun isPlayServicesAvailable(context: Context): Boolean = checkPlayServices(context)

    private fun checkPlayServices(context: Context): Boolean {

        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(context)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.showErrorNotification(context, result)
                CrashLogger.log(TAG, "This device did not have Google Play Services available, "
                        + "but is user resolvable.", Log.WARN)
            } else {
                CrashLogger.log(TAG, "This device is not supported by Google Play Services.",
                        Log.WARN)
            }
            return false
        }

        return true
    }
}
