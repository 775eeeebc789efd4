package com.pridetix.geocaching.intro.network.api.geocaches

import io.ktor.client.plugins.HttpTimeout

object GetGeocacheTimeout : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {

    override operator fun invoke(timeout: HttpTimeout.HttpTimeoutCapabilityConfiguration) {

        // Ten seconds, in milliseconds, passed unchanged to both timeouts below.
        val timeoutMillis = 10_000L

        timeout.requestTimeoutMillis = timeoutMillis
        timeout.socketTimeoutMillis = timeoutMillis
    }
}
