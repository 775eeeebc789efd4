package com.pridetix.geocaching.intro.network.api.settings

import io.ktor.client.plugins.j0_2

// Sets a 10 second timeout on the request's timeout configuration
internal object TimeoutConfigurer : (j0_2) -> Unit {
    fun configure(timeout: j0_2) {
        timeout.f(10_000L)
    }

    /**
     * Implementing the function type lets this object be passed directly as a configuration
     * lambda.
     */
    override fun invoke(timeout: j0_2) {
        configure(timeout)
    }
}
