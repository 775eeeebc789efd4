package com.pridetix.geocaching.intro.analytics.crashlytics

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Optional logger to add logs and record crashes
 */
object CrashLogger {

    @JvmStatic
    fun debug(tag: String, message: String) {
        log(tag, message, Log.DEBUG)
    }

    @JvmStatic
    fun log(tag: String, message: String, logLevel: Int) {
        FirebaseCrashlytics.getInstance().log(message)
        // Levels other than INFO, WARN and ERROR, including DEBUG from debug(), reach only
        // Crashlytics, not logcat.
        when (logLevel) {
            Log.INFO -> Log.i(tag, message)
            Log.WARN -> Log.w(tag, message)
            Log.ERROR -> Log.e(tag, message)
        }
    }

    @JvmStatic
    fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
        Log.e("Recorded exception", throwable.stackTraceToString())
    }

    /**
     * Please only use this in case you don't have an exception class to record. The reason is
     * wrapped in a GeoLoggingException.
     */
    @JvmStatic
    fun recordReason(reason: String, throwable: Throwable? = null) {
        // The reason becomes the message and throwable, if given, the cause of the recorded
        // exception.
        recordException(
            GeoLoggingException(
                reason = reason,
                throwable = throwable
            )
        )
    }
}
