/*
 * Function object applied to a Ktor per-request timeout configuration; invoke delegates straight
 * to configure.
 */
package com.pridetix.geocaching.intro.network.api.settings

import io.ktor.client.plugins.HttpTimeout

// Sets a 10 second timeout on the request's timeout configuration
internal object TimeoutConfigurer : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    fun configure(timeout: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        // 10_000 milliseconds caps the whole request; connect and socket timeouts are not touched
        // here.
        timeout.requestTimeoutMillis = 10_000L
    }

    override fun invoke(timeout: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        configure(timeout)
    }
}
