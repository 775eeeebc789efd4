/*
 * Thin forwarding functions and two objects that expose the Crashlytics logger under several
 * names. Every call ends up at CrashlyticsLogger, some through logMessage, logDebug or e, except
 * log2, which calls CrashLogger.
 */
package com.pridetix.geocaching.intro.analytics.crashlytics

import android.util.Log

// The Crashlytics logger under the top-level and object names that its callers import.
fun logDebug(tag: String, message: String) = CrashlyticsLogger.logDebug(tag, message)

/**
 * This call always logs at Log.INFO. logCrashlyticsMessage, crashlyticsLog and CrashlyticsLog.log
 * all come through here.
 */
fun logMessage(tag: String, message: String) = CrashlyticsLogger.log(tag, message, Log.INFO)

fun logCrashlyticsMessage(tag: String, message: String) = logMessage(tag, message)

fun crashlyticsLog(tag: String, message: String) = logMessage(tag, message)

/**
 * The caller chooses the level here, for example Log.WARN, and the call goes to CrashLogger rather
 * than CrashlyticsLogger.
 */
fun log2(tag: String, message: String, logLevel: Int) = CrashLogger.log(tag, message, logLevel)

fun recordException(throwable: Throwable) = CrashlyticsLogger.recordException(throwable)

/**
 * This logs at Log.ERROR under the fixed tag "Crashlytics".
 */
fun e(message: String) = CrashlyticsLogger.log("Crashlytics", message, Log.ERROR)

object CrashlyticsLog {
    fun log(tag: String, message: String) = logMessage(tag, message)

    // The name is fully qualified so that the call reaches the top-level e and not this object's
    // own e, which would call itself without end.
    fun e(message: String) = com.pridetix.geocaching.intro.analytics.crashlytics.e(message)
}

object Crashlytics {
    /**
     * This goes through logDebug, so it ends at CrashlyticsLogger.logDebug.
     */
    fun d(tag: String, message: String) = logDebug(tag, message)
}
