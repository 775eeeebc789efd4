package com.pridetix.geocaching.intro.push

import android.content.Context

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLog
import com.pridetix.geocaching.intro.util.editSharedPrefs

internal class PushRegistrationPrefs(val prefContext: Context) {

    companion object {
        /**
         * Clears the shared preferences that hold the push registration FCM token.
         */
        fun clearPushRegistrationFcmToken(context: Context) {
            CrashlyticsLog.log("PushRegistrationPrefs", "Clearing push registration fcm token")
            // clear() removes every key in this preferences file, not only the token.
            context.editSharedPrefs("PushRegistration.FCM_TOKEN") { clear() }
        }
    }
}
