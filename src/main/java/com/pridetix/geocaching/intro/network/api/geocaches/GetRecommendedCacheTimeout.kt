package com.pridetix.geocaching.intro.network.api.geocaches

import io.ktor.client.features.HttpTimeout

object GetRecommendedCacheTimeout : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    override fun invoke(req: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        // Ten seconds; only j is set here, unlike GetGeocacheTimeout.
        req.j(10_000L)
    }
}
