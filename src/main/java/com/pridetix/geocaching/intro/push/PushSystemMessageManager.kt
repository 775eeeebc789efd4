/*
 * Keeps the current FCM token and the set of push registration IDs in one private
 * shared-preferences file, with every member static on the companion. Incoming system messages go
 * through saveRegistrationIdsFromJson, which stores their IDs only when their Handle matches the
 * saved token. Because of that check, saveFcmToken must run first, or every update is dropped.
 * Writes use apply, so they are committed asynchronously.
 */
package com.pridetix.geocaching.intro.push

import android.content.Context
import android.content.SharedPreferences
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import org.json.JSONObject

class PushSystemMessageManager {

    companion object {
        private const val NAME = "PushSystemMessage.NAME"
        private const val PUSH_REGISTRATION_IDS = "PushMessagingService.PUSH_REGISTRATION_IDS"
        private const val PUSH_REGISTRATION_FCM_TOKEN = "PushSystemMessage.PUSH_REGISTRATION_FCM_TOKEN"

        fun saveRegistrationIds(context: Context, registrationIdSet: Set<String>) {
            CrashlyticsLogger.logDebug("PushSystemMessageManager", "saving Push Registration IDs : $registrationIdSet")
            getEditor(context).putStringSet(PUSH_REGISTRATION_IDS, registrationIdSet).apply()
        }

        fun clearRegistrationIds(context: Context) {
            CrashlyticsLogger.logDebug("PushSystemMessageManager", "Clearing push registration ids")
            // Putting a null value removes the key, so getRegistrationIds then returns null.
            getEditor(context).putString(PUSH_REGISTRATION_IDS, null).apply()
        }

        fun getRegistrationIds(context: Context): Set<String>? {
            // Returns null when nothing has been saved or after a clear.
            return getPreferences(context).getStringSet(PUSH_REGISTRATION_IDS, null)
        }

        fun saveRegistrationIdsFromJson(context: Context, message: String) {
            // Malformed JSON, or a missing Handle or RegistrationIds field, throws JSONException
            // out of this method.
            val json = JSONObject(message)
            // Only accept Registration ID updates for the current FCM token
            if (json.getString("Handle") != getFcmToken(context)) {
                CrashlyticsLogger.logDebug("PushSystemMessageManager", "fcmToken not equal to getPushRegistrationFcmToken. Returning.")
                return
            }
            val jsonRegistrationIds = json.getJSONArray("RegistrationIds")
            // Collecting into a set stores duplicate IDs once; for example ["a","a","b"] is saved
            // as {a, b}.
            val registrationIds = mutableSetOf<String>()
            (0 until jsonRegistrationIds.length()).mapTo(registrationIds) { jsonRegistrationIds.get(it).toString() }
            // Replaces the whole stored set rather than merging with it.
            saveRegistrationIds(context, registrationIds)
        }

        fun saveFcmToken(context:Context, fcmToken: String) {
            CrashlyticsLogger.logDebug("PushSystemMessageManager", "Saving push registration Fcm token")
            getEditor(context).putString(PUSH_REGISTRATION_FCM_TOKEN, fcmToken).apply()
        }

        fun getFcmToken(context: Context): String? {
            return getPreferences(context).getString(PUSH_REGISTRATION_FCM_TOKEN, null)
        }

        fun clearFcmToken(context: Context) {
            CrashlyticsLogger.logDebug("PushSystemMessageManager", "Clearing push registration fcm token")
            getEditor(context).putString(PUSH_REGISTRATION_FCM_TOKEN, null).apply()
        }

        private fun getEditor(context: Context): SharedPreferences.Editor {
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
        }

        private fun getPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        }
    }

}
