/*
 * register checks Play Services, then asks FirebaseMessaging for the token without waiting.
 * onTokenFetched runs on completion, saves the token and calls registerToken, which stamps the
 * time and enqueues the worker. deregister does not fetch a token; it uses the last saved one. The
 * token and the time live in the same PushRegistrationPrefs object.
 */
package app.push

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.worker.PushDeregistrationWorker
import com.pridetix.geocaching.intro.worker.PushRegistrationWorker

private const val TAG = "PushRegistrationManager"

// 30 days
private const val THIRTY_DAYS_IN_MS = 2_592_000_000L

/**
 * Fetches the FCM token, stores it and registers it with the geocaching push service
 * through [PushRegistrationWorker]. The time of the last registration is kept so that a
 * registration older than 30 days counts as expired.
 */
class PushRegistrationManager internal constructor(private val user: CurrentUser,
                                                   private val pushRegistrationPrefs: PushRegistrationPrefs) {

    /**
     * The same object as pushRegistrationPrefs; both names reach one preferences store.
     */
    private val tokenPrefs = pushRegistrationPrefs

    private val lastRegistrationTime: Long
        get() = pushRegistrationPrefs.lastRegistrationTime

    private val savedToken: String?
        get() = tokenPrefs.fcmToken


    /**
     * A stored 0 means nothing was ever recorded, so it never counts as expired. With a stamp at
     * time t, it expires once now exceeds t + 2,592,000,000 (30 × 86,400,000 ms).
     */
    private val isTokenExpired: Boolean
        get() = lastRegistrationTime != 0L && System.currentTimeMillis() > lastRegistrationTime + THIRTY_DAYS_IN_MS

    /**
     * A failed task only logs, leaving the saved token and time as they were. Every success
     * overwrites the saved token, even an unchanged one; a change is only logged.
     */
    private fun onTokenFetched(task: Task<String>) {
        if (!task.isSuccessful) {
            CrashLogger.debug(TAG, "Fetching FCM registration token failed: " + task.exception)
            return
        }

        val fcmToken = task.result

        if (fcmToken != savedToken) {
            CrashLogger.debug(TAG, "fcmToken has changed.")
        }
        saveToken(fcmToken)

        registerToken(fcmToken)

        if (isTokenExpired) {
            CrashLogger.debug(TAG, "FCM token registration is expired. Will reregister.")
            registerToken(fcmToken)
        }
    }

    private fun registerToken(fcmToken: String?) {
        if (fcmToken != null && user.token != null) {
            // The time is stamped when the work is enqueued, before the worker runs, and only when
            // both tokens are present.
            markRegistrationTime()

            CrashLogger.debug(TAG, "Registering FCM token with geocaching push service. fcm token: $fcmToken")
            PushRegistrationWorker.enqueue(fcmToken)
        } else {
            CrashLogger.debug(TAG, "Unable to register FCM token with geocaching push service")
        }
    }

    private fun markRegistrationTime() {
        saveLastUpdated(System.currentTimeMillis())
    }

    private fun saveLastUpdated(timeInMillis: Long) {
        pushRegistrationPrefs.lastRegistrationTime = timeInMillis
    }

    private fun saveToken(fcmToken: String?) {
        tokenPrefs.fcmToken = fcmToken
    }

    /**
     * The null check uses user.token, while the worker receives the userToken argument. The log
     * shows the user token only as null or redacted.
     */
    fun deregister(userToken: String) {
        val fcmToken = savedToken

        if (fcmToken != null && user.token != null) {
            CrashLogger.debug(TAG, "Deregistering fcm token with geocaching push service. Token: $fcmToken")
            PushDeregistrationWorker.enqueue(fcmToken, userToken)
        } else {
            CrashLogger.debug(TAG, "Unable to deregister with geocaching push service because one of these is null: \n"
                    + "fcmToken: " + fcmToken + " \n"
                    + "usertoken: " + (if (user.token == null) "null" else "<redacted>"))
        }
    }

    /**
     * When Play Services is unavailable, nothing is fetched, saved or registered.
     */
    fun register(context: Context) {
        val playServicesAvailable = PlayServicesChecker.isPlayServicesAvailable(context)
        if (!playServicesAvailable) {
            CrashLogger.debug(TAG, "Didn't pass Play Services check. Returning.")

            return
        }

        // The listener runs onTokenFetched later, after the token task completes.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task -> onTokenFetched(task) }
    }
}
