/*
 * Records each critical API failure with Crashlytics before passing it on.
 */
package com.pridetix.geocaching.intro.reporting

import com.welviro.ktor.ApiResult
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger

/**
 * error handler report by crashlytic.
 *
 */
class CrashlyticsErrorHandler : ApiResult.Failure.CriticalFailure() {
    override fun handle(cause: Throwable) {
        CrashlyticsLogger.recordException(cause)
        // Rethrows the same throwable, so recording the failure does not swallow it.
        throw cause
    }

    override fun withCause(cause: Throwable) : ApiResult.Failure.CriticalFailure {
        CrashlyticsLogger.recordException(cause)
        return this
    }
}
