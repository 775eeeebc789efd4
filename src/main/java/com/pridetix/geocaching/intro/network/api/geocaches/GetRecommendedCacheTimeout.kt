package com.pridetix.geocaching.intro.network.api.geocaches

import io.ktor.client.plugins.HttpTimeout

object GetRecommendedCacheTimeout : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    override fun invoke(req: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        // Ten seconds; only the request timeout is set here, unlike GetGeocacheTimeout.
        req.requestTimeoutMillis = 10_000L
    }
}
