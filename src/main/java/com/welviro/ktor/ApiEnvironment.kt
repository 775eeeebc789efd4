package com.welviro.ktor

/**
 * Host names per backend plus the API key; geoUrl uses pridetixEndpoint as its default host.
 */
data class ApiEnvironment(
    val legacyEndpoint: String,
    val paymentsEndpoint: String,
    val pridetixEndpoint: String,
    val bigQueryEndpoint: String,
    val adventureEndpoint: String,
    val apiKey: String
) {
    val environmentName: String get() = pridetixEndpoint.substringBefore('.')
}
