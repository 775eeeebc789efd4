package com.pridetix.geocaching.intro.push

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLog
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

fun PushRegistrationPrefs.setPushRegistrationExpiration(timeInMilliseconds: Long) {
    // Every getter and setter here uses this file name and these key strings. They must match
    // exactly, spelling included, or a read returns its default.
    context.editSharedPrefs("PushRegistration.NAMESPAE") {
        CrashlyticsLog.log("PushRegistrationPrefs", "Resetting fcm token registration 30 day timer")
        putLong("PushRegistrationSharedPrefs.LAST_UPDATED", timeInMilliseconds)
    }
}

fun PushRegistrationPrefs.getPushRegistrationExpiration() = context
    .getSharedPrefs("PushRegistration.NAMESPAE") {
        // Returns 0L until a time has been stored.
        getLong("PushRegistrationSharedPrefs.LAST_UPDATED", 0L)
    }

fun PushRegistrationPrefs.setPushRegistrationFcmToken(token: String?) {
    context.editSharedPrefs("PushRegistration.NAMESPAE") {
        CrashlyticsLog.log("PushRegistrationPrefs", "Saving push registration Fcm token")
        // Storing a null token removes the key, so the getter then returns null again.
        putString("PushRegistration.FCM_TOKEN", token)
    }
}

fun PushRegistrationPrefs.getPushRegistrationFcmToken(): String? {
    return context.getSharedPrefs("PushRegistration.NAMESPAE") {
        getString("PushRegistration.FCM_TOKEN", null)
    }
}
