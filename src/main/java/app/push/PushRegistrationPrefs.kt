package app.push

import android.content.Context
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.util.editSharedPrefs

private const val TAG = "PushRegistrationPrefs"

/**
 * Holds the context used to read and write the push registration shared preferences.
 */
class PushRegistrationPrefs(val context: Context)  {

    companion object {

        /**
         * This is static, so it needs only a Context. clear() removes every entry in the named
         * preferences file.
         */
        fun clearFcmToken(context: Context) {
            CrashLogger.debug(TAG, "Clearing push registration fcm token")
            context.editSharedPrefs("PushRegistration.NAMESPAE") {
                clear()
            }
        }
    }
}
