package app.httpclient

import io.ktor.client.plugins.HttpTimeoutCapability
import io.ktor.util.AttributeKey

/**
 * Maps each capability to its configuration, stored under this attribute key.
 */
val capabilitiesKey: AttributeKey<MutableMap<EngineCapability<*>, Any>> = AttributeKey("EngineCapabilities")
/**
 * HttpTimeoutCapability is the only capability in this default set.
 */
private val defaultPlugins = setOf<EngineCapability<*>>(HttpTimeoutCapability)
