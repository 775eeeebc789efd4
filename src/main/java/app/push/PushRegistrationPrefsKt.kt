/*
 * Adds lastRegistrationTime and fcmToken properties to PushRegistrationPrefs. Each read and write
 * goes straight to one shared-preferences namespace through the held context. That namespace
 * string is the one clearFcmToken clears, so clearing removes both the token and the time.
 */
package app.push

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

private const val TAG = "PushRegistrationPrefs"
private const val NAMESPACE = "PushRegistration.NAMESPAE"
private const val LAST_UPDATED = "PushRegistrationSharedPrefs.LAST_UPDATED"
private const val FCM_TOKEN = "PushRegistration.FCM_TOKEN"

var PushRegistrationPrefs.lastRegistrationTime: Long
    /**
     * A missing entry reads as 0L, which PushRegistrationManager treats as never registered.
     */
    get () = context.getSharedPrefs(NAMESPACE) { getLong(LAST_UPDATED, 0L) }
    set(value) = context.editSharedPrefs(NAMESPACE) {
        // This logs on every write, whatever the value.
        CrashLogger.debug(TAG, "Resetting fcm token registration 30 day timer")
        putLong(LAST_UPDATED, value)
    }

var PushRegistrationPrefs.fcmToken: String?
    get() = context.getSharedPrefs(NAMESPACE) { getString(FCM_TOKEN, null) }
    set(value) = context.editSharedPrefs(NAMESPACE) {
        // A null value is passed on to putString.
        CrashLogger.debug(TAG, "Saving push registration Fcm token: $value")
        putString(FCM_TOKEN, value)
    }
