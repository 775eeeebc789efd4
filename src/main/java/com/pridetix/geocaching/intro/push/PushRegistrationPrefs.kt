package com.pridetix.geocaching.intro.push

import android.content.Context

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLog
import com.pridetix.geocaching.intro.util.editSharedPrefs

/**
 * Gives its implementer the push registration preferences (see PushRegistrationPrefsKt).
 */
interface PushRegistrationPrefs {
    fun getPrefContext(): Context

    companion object {
        const val NAMESPACE = "PushRegistration.NAMESPAE"
        const val FCM_TOKEN_KEY = "PushRegistration.FCM_TOKEN"
        const val LAST_UPDATED_KEY = "PushRegistrationSharedPrefs.LAST_UPDATED"

        /**
         * Clears the shared preferences that hold the push registration FCM token.
         */
        fun clearPushRegistrationFcmToken(context: Context) {
            CrashlyticsLog.log("PushRegistrationPrefs", "Clearing push registration fcm token")
            // clear() removes every key in this preferences file, not only the token.
            context.editSharedPrefs(NAMESPACE) { clear() }
        }
    }
}
