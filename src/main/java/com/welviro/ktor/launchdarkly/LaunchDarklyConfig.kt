package com.welviro.ktor.launchdarkly

/**
 * Configuration interface for LaunchDarkly integration.
 */
interface LaunchDarklyConfig {
    /**
     * Default implementation of [LaunchDarklyConfig].
     */
    object Default : LaunchDarklyConfig
}
