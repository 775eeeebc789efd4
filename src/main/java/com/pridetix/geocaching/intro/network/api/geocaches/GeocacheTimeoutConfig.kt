package com.pridetix.geocaching.intro.network.api.geocaches

import io.ktor.client.plugins.HttpTimeout

/**
 * Gives the request and socket timeouts the same 10,000 ms (10 s) value.
 */
internal object GeocacheTimeoutConfig : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    override fun invoke(timeout: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        val geocacheTimeoutMillis = 10_000L
        timeout.requestTimeoutMillis = geocacheTimeoutMillis
        timeout.socketTimeoutMillis = geocacheTimeoutMillis
    }
}
