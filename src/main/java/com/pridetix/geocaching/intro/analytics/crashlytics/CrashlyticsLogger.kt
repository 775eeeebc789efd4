package com.pridetix.geocaching.intro.analytics.crashlytics

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Functions for crashlytics logging at different levels.
 */

object CrashlyticsLogger {


    /**
     * Logs a debug message to the Crashlytics console. Debug messages are not
     * written to logcat.
     *
     * @param tag     Debugging tag
     * @param message The debug message
     */
    @JvmStatic
    fun logDebug(tag: String, message: String) {
        log(tag, message, Log.DEBUG)
    }

    @JvmStatic
    fun logNonFatal(reason: String) {
        // The stack trace is captured here, so the recorded non-fatal shows the caller of
        // logNonFatal.
        recordException(GeoLoggingException(reason))
    }

    /**
     * Logs a message to the crashlytics console. Info, warning and error
     * messages are also written to logcat.
     *
     * @param tag       Debugging tag
     * @param message   Message
     * @param verbosity Verbosity may be Info, Warning, Debug, or Error
     */
    @JvmStatic
    fun log(tag: String, message: String, verbosity: Int) {
        // Every verbosity goes to Crashlytics. Only INFO, WARN and ERROR also reach logcat; DEBUG,
        // VERBOSE and other values don't.
        FirebaseCrashlytics.getInstance().log(message)
        when (verbosity) {
            Log.INFO -> Log.i(tag, message)
            Log.WARN -> Log.w(tag, message)
            Log.ERROR -> Log.e(tag, message)
        }

    }

    /**
     * Records an error and sends it to crashlytics.
     *
     * A log.e call will also be made locally
     *
     * @param throwable to be logged
     */
    @JvmStatic
    fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
        // Uses a fixed tag, with the full stack trace as the message.
        Log.e( "Recorded exception", throwable.stackTraceToString())
    }
}
