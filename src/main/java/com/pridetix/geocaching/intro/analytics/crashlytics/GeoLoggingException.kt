package com.pridetix.geocaching.intro.analytics.crashlytics

/**
 * A general non-fatal exception carrying a reason.
 *
 * This is to be used when there is no other exception type that gets thrown, but there's
 * something useful to capture in Crashlytics.
 */
internal class GeoLoggingException(
    private val reason: String,
    throwable: Throwable? = null
) : Throwable(reason, throwable)
