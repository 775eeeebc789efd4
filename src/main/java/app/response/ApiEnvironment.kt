package app.response

/**
 * The server environment the app talks to, in the order ApiConfig gives it: the API host that
 * every request's URL is built on, the labs API host, the consumer key sent with the requests,
 * the website's base URL, the map tile host and the map style URL.
 */
data class ApiEnvironment(
    val host: String,
    val labsHost: String,
    val consumerKey: String,
    val baseUrl: String,
    val mapTilesHost: String,
    val mapStyleUrl: String
) {
    // The first label of the API host: "api" for production, "staging" for staging.
    val environmentName: String
        get() = host.substringBefore('.')
}
