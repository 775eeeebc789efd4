package com.pridetix.geocaching.intro.analytics.crashlytics

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * This class is responsible for logging messages for later crash reports and debugging
 */
object GeoLogger {

    /**
     * DEBUG falls to the else branch, so these messages go only to Crashlytics, not logcat.
     */
    @JvmStatic
    fun logDebug(tag: String, message: String) = logWithPriority(tag, message, Log.DEBUG)

    /**
     * logWithPriority is used to track the stack for future error tracing
     */
    @JvmStatic
    fun logWithPriority(tag: String, message: String, priority: Int) {
        // Every message is recorded in Crashlytics regardless of priority.
        FirebaseCrashlytics.getInstance().log(message)
        // Only ERROR, WARN and INFO are also written to logcat.
        when (priority) {
            Log.ERROR -> Log.e(tag, message)
            Log.WARN -> Log.w(tag, message)
            Log.INFO -> Log.i(tag, message)
            else -> {}
        }
    }

    /**
     * Reports the throwable to Crashlytics and writes its stack trace to the log
     */
    @JvmStatic
    fun recordException(throwable: Throwable) {
        // Reported as a non-fatal event.
        FirebaseCrashlytics.getInstance().recordException(throwable)
        Log.e("Recorded exception", throwable.stackTraceToString())
    }

    /**
     * recordMessage is used to upload a crash report via the intentional, never thrown exception, GeoLoggingException
     */
    @JvmStatic
    fun recordMessage(reason: String) = recordException(GeoLoggingException(reason))
}
