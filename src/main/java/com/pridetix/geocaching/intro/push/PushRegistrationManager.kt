/*
 * Registers and deregisters this device's Firebase Cloud Messaging token with the geocaching push
 * service for one user profile. registerForPush first runs the Play Services check, then fetches
 * the token asynchronously and stores it through the PushRegistrationPrefs extension properties.
 * It then queues a background worker to send the token. deregisterFcmToken later reads that stored
 * token to queue the matching deregistration worker, so it depends on registerForPush having saved
 * it. Both paths queue work only when a token and the profile's access token are present.
 */
package com.pridetix.geocaching.intro.push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.worker.PushDeregistrationWorker
import com.pridetix.geocaching.intro.worker.PushRegistrationWorker

/**
 * Responsible for handling Interaction with push registration API
 */
class PushRegistrationManager(private val user: UserProfile) : PushRegistrationPrefs {
    private val appContext: Context = GeoApplication.getInstance()

    /**
     * Supplies the application context to the preference extensions, so stored values do not
     * depend on the context passed to registerForPush.
     */
    override fun getPrefContext(): Context = appContext

    // Expired once 30 days (in milliseconds) have passed since the last registration
    private fun isRegistrationExpired(): Boolean =
        pushRegistrationExpiration != 0L
                && System.currentTimeMillis() > pushRegistrationExpiration + 2592000000L

    fun registerForPush(context: Context) {
        if (!isPlayServicesAvailable(context)) {
            GeoLogger.logDebug("PushRegistrationManager", "Didn't pass Play Services check. Returning.")
            return
        }

        // The listener runs after the token fetch completes, so registerForPush returns before any
        // registration work is queued.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                GeoLogger.logDebug("PushRegistrationManager", "Fetching FCM registration token failed: ${task.exception}")
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val fcmToken = task.result
            if (fcmToken != pushRegistrationFcmToken) {
                GeoLogger.logDebug("PushRegistrationManager", "fcmToken has changed.")
            }
            // The token is stored even when registration is then skipped for a missing access
            // token, leaving it available for a later deregistration.
            pushRegistrationFcmToken = fcmToken
            registerFcmToken(fcmToken)
            if (isRegistrationExpired()){
                GeoLogger.logDebug("PushRegistrationManager", "FCM token registration is expired. Will reregister.")
                registerFcmToken(fcmToken)
            }
        }
    }

    /**
     * Sends PushRegistation request to API
     */
    private fun registerFcmToken(fcmToken: String?) {
        when {
            fcmToken != null && user.accessToken != null -> {
                // The timestamp is taken when the work is queued, not when the server confirms it,
                // so the expiry window starts here. A stored value of 0 means no registration was
                // ever saved.
                saveRegistrationTimestamp()
                GeoLogger.logDebug("PushRegistrationManager", "Registering FCM token with geocaching push service. fcm token: $fcmToken")
                PushRegistrationWorker.enqueue(fcmToken)
            }
            else -> {
                GeoLogger.logDebug("PushRegistrationManager", "Unable to register FCM token with geocaching push service")
            }
        }
    }



    private fun saveRegistrationTimestamp() {
        pushRegistrationExpiration = System.currentTimeMillis()
    }


    fun deregisterFcmToken(userToken: String?) {
        val fcmToken = pushRegistrationFcmToken
        when {
            fcmToken != null && user.accessToken != null -> {
                GeoLogger.logDebug("PushRegistrationManager", "Deregistering fcm token with geocaching push service. Token: $fcmToken")
                // The worker receives the caller's userToken, while the guard above checks the
                // profile's own access token.
                PushDeregistrationWorker.enqueue(fcmToken, userToken)
            }
            else -> {
                GeoLogger.logDebug("PushRegistrationManager", "Unable to deregister with geocaching push service because one of these is null: \n" +
                        "fcmToken: $fcmToken \n" +
                        "usertoken: ${if (user.accessToken == null) "null" else "[redacted]"}")
            }
        }
    }

}
