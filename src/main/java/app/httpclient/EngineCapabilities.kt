package app.httpclient

import io.ktor.client.engine.HttpClientEngineCapability
import io.ktor.client.plugins.HttpTimeout
import io.ktor.util.AttributeKey

/**
 * Maps each capability to its configuration, stored under this attribute key.
 */
val capabilitiesKey: AttributeKey<MutableMap<HttpClientEngineCapability<*>, Any>> = AttributeKey("EngineCapabilities")
/**
 * HttpTimeout is the only capability in this default set.
 */
private val defaultPlugins = setOf<HttpClientEngineCapability<*>>(HttpTimeout)
