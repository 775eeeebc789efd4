package com.pridetix.geocaching.intro.network.api.geocaches

import io.ktor.client.features.HttpTimeout

object GetGeocacheTimeout : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {

    override operator fun invoke(req: HttpTimeout.HttpTimeoutCapabilityConfiguration) {

        // Ten seconds, in milliseconds, passed unchanged to both j and i below.
        val timeoutMillis = 10_000L

        req.j(timeoutMillis)
        req.i(timeoutMillis)
    }
}
