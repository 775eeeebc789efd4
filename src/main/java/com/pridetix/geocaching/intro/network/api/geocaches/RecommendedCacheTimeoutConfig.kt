package com.pridetix.geocaching.intro.network.api.geocaches

import io.ktor.client.plugins.HttpTimeout

/**
 * Sets only the request timeout, to 10,000 ms, and leaves the other timeout values unchanged.
 */
internal object RecommendedCacheTimeoutConfig : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    override fun invoke(timeout: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        val timeoutMillis = 10_000L
        timeout.requestTimeoutMillis = timeoutMillis
    }
}
