/*
 * Persists the push token and the last registration time as shared preferences under one
 * namespace. They are exposed as extension properties on any PushRegistrationPrefs, so every read
 * and write goes through the implementer's getPrefContext. Missing values read as null and 0L.
 */
package com.pridetix.geocaching.intro.push

import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.push.PushRegistrationPrefs.Companion.FCM_TOKEN_KEY
import com.pridetix.geocaching.intro.push.PushRegistrationPrefs.Companion.LAST_UPDATED_KEY
import com.pridetix.geocaching.intro.push.PushRegistrationPrefs.Companion.NAMESPACE
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

var PushRegistrationPrefs.pushRegistrationFcmToken: String?
    get() = getPrefContext().getSharedPrefs(NAMESPACE) { getString(FCM_TOKEN_KEY, null) }
    set(token) {
        getPrefContext()
                .editSharedPrefs(NAMESPACE) {
                    GeoLogger.logDebug("PushRegistrationPrefs", "Saving push registration Fcm token: $token")
                    // Passing a null token to putString removes the stored entry, so the getter
                    // returns null again.
                    putString(FCM_TOKEN_KEY, token)
                }
    }

var PushRegistrationPrefs.pushRegistrationExpiration: Long
    get() = getPrefContext().getSharedPrefs(NAMESPACE){ getLong(LAST_UPDATED_KEY, 0L)}
    set(registeredOn) {
        getPrefContext()
                .editSharedPrefs(NAMESPACE) {
                    GeoLogger.logDebug("PushRegistrationPrefs", "Resetting fcm token registration 30 day timer")
                    putLong(LAST_UPDATED_KEY, registeredOn)
                }
    }
