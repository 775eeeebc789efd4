package com.pridetix.geocaching.intro.network.api.geocaches

import io.ktor.client.plugins.HttpTimeout

object GetRecommendedCacheTimeout : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    override fun invoke(timeout: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        // Ten seconds; only the request timeout is set here, unlike GetGeocacheTimeout.
        timeout.requestTimeoutMillis = 10_000L
    }
}
