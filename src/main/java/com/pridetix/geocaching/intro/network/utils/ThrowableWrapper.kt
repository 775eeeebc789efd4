package com.pridetix.geocaching.intro.network.utils

/**
 * The failure as a Throwable, for results that carry an exception; its message is the failure's
 * text.
 */
fun NetworkFailure.toThrowableWrapper(): NetworkFailure.ThrowableWrapper = NetworkFailure.ThrowableWrapper(this)
