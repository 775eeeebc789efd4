/*
 * Sends three OAuth account calls, to create an account, link an account and log in, through a
 * shared GeoClient, and turns each reply into an ApiResult. All three methods follow the same
 * path: build a POST with the JSON-encoded body and the consumer key header, execute it, hand any
 * thrown exception to the client's network failure handler, store a Set-Cookie header, then decode
 * a 2xx body or pass other statuses to the client's error handling. All state used lives in
 * GeoClient: its Json instance, build environment, HTTP client and cookie store.
 */
package com.pridetix.geocaching.intro.network.api.oauth

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.buildUrl
import io.ktor.client.request.setBody
import app.response.EmptyServerResponse

/**
 * Holds no state of its own, so a change to the client's Json settings, HTTP client or cookie
 * storage affects all three methods alike.
 */
class OAuthApi constructor(private val geoClient: GeoClient) {
    companion object {
        /**
         * Registers a contextual serializer for each listed class so that a Json built with this
         * module can resolve them; the methods below pass their serializers explicitly and do not
         * read it.
         */
        val serializersModule = SerializersModule {
            contextual(OAuthProviderLoginRequestBody::class, OAuthProviderLoginRequestBody.serializer())
			contextual(OAuthLinkAccountRequestBody::class, OAuthLinkAccountRequestBody.serializer())
			contextual(UserLoginResponse::class, UserLoginResponse.serializer())
			contextual(MembershipType::class, MembershipType.serializer())
			contextual(OAuthProvider::class, OAuthProvider.serializer())
			contextual(OAuthCreateAccountBody::class, OAuthCreateAccountBody.serializer())
			contextual(ErrorResponse::class, ErrorResponse.serializer())
        }
    }

    /**
     * Posts the body to the create-account path and returns the decoded login reply. Only
     * exceptions thrown while sending become a failure result; a 2xx body that fails to decode
     * throws from this method, because decoding happens outside runCatching.
     */
    suspend fun createAccount(
        body: OAuthCreateAccountBody
    ): ApiResult<UserLoginResponse, NetworkFailure> {
        val requestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            // Encoded with the client's Json instance, so that instance's configuration decides
            // the JSON text sent.
            val content = geoClient.json.encodeToString(OAuthCreateAccountBody.serializer(), body)
            // Sent as a custom header on every request in this class, with its value taken from
            // the build environment.
            headers.append("x-consumer-key", geoClient.buildEnvironment.consumerKey)
            buildUrl(path = "/mobile/v1/_oauth/createaccount")

            if (content != null) {
                // Sent as an already encoded String, so the client sends the JSON text unchanged.
                setBody(content)
            }
        }
        // runCatching wraps both the content type step and the send, so an exception from either
        // ends up in the Result instead of escaping.
        val requestProcessingResult: kotlin.Result<HttpResponse> = kotlin.runCatching {
            // Requests whose method may carry a body are sent as JSON
            if (requestBuilder.method !in geoClient.methodsWithoutBody) {
                requestBuilder.contentType(ContentType.Application.Json)
            }
            // The status is not checked here; the response is returned whatever its code and
            // examined below.
            val httpResponse = HttpStatement(requestBuilder, geoClient.httpClient).execute()

            httpResponse
        }

        // The return inside the lambda leaves createAccount itself with the failure result built
        // by the client; the same flags are passed in all three methods.
        val httpResponse = requestProcessingResult.getOrElse { exception ->
            return geoClient.onNetworkFailure(exception, false, true)
        }

        // Cookies are stored before the status is checked, so a Set-Cookie on an error reply is
        // kept as well; headers[...] reads only the first value of that header.
        httpResponse.headers[HttpHeaders.SetCookie]?.let { headerValue ->
            geoClient.storeCookie(headerValue)
        }

        val status = httpResponse.status.value
        // Statuses 200 through 207 count as success; for example 204 with an empty body takes the
        // empty branch, while 208 or any 3xx goes to the client's error handling.
        return when (status) {
            in 200..207 -> {
                val responseText = geoClient.getResponseJson(httpResponse)
                // An empty body is mapped to the shared empty response object
                if (responseText.isEmpty()) {
                    ApiResult.Success(EmptyServerResponse.INSTANCE as UserLoginResponse)
                } else {
                    ApiResult.Success(geoClient.json.decodeFromString(UserLoginResponse.serializer(), responseText))
                }
            }
            else -> {
                // Any other status, for example 401 or 500, is handed with the whole response to
                // the client's shared handler, which builds the failure returned.
                return geoClient.handleExceptions(httpResponse, false)
            }
        }
    }

    /**
     * Same steps as createAccount with a different body type and the link-account path; the three
     * methods are separate copies, so a change to one must be repeated in the others.
     */
    suspend fun linkAccount(
        body: OAuthLinkAccountRequestBody
    ): ApiResult<UserLoginResponse, NetworkFailure> {
        val requestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            val content = geoClient.json.encodeToString(OAuthLinkAccountRequestBody.serializer(), body)
            headers.append("x-consumer-key", geoClient.buildEnvironment.consumerKey)
            buildUrl(path = "/mobile/v1/_oauth/linkaccount")

            if (content != null) {
                setBody(content)
            }
        }
        val requestProcessingResult: kotlin.Result<HttpResponse> = kotlin.runCatching {
            // Requests whose method may carry a body are sent as JSON
            if (requestBuilder.method !in geoClient.methodsWithoutBody) {
                requestBuilder.contentType(ContentType.Application.Json)
            }
            val httpResponse = HttpStatement(requestBuilder, geoClient.httpClient).execute()

            httpResponse
        }

        val httpResponse = requestProcessingResult.getOrElse { exception ->
            return geoClient.onNetworkFailure(exception, false, true)
        }

        // As in createAccount, the cookie is saved whatever the status turns out to be.
        httpResponse.headers[HttpHeaders.SetCookie]?.let { headerValue ->
            geoClient.storeCookie(headerValue)
        }

        val status = httpResponse.status.value
        return when (status) {
            in 200..207 -> {
                val responseText = geoClient.getResponseJson(httpResponse)
                // An empty body is mapped to the shared empty response object
                if (responseText.isEmpty()) {
                    ApiResult.Success(EmptyServerResponse.INSTANCE as UserLoginResponse)
                } else {
                    ApiResult.Success(geoClient.json.decodeFromString(UserLoginResponse.serializer(), responseText))
                }
            }
            else -> {
                return geoClient.handleExceptions(httpResponse, false)
            }
        }
    }

    /**
     * Same flow again with the provider login body and the login path, returning the decoded login
     * reply on a status from 200 to 207.
     */
    suspend fun login(
        body: OAuthProviderLoginRequestBody
    ): ApiResult<UserLoginResponse, NetworkFailure> {
        val requestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            val content = geoClient.json.encodeToString(OAuthProviderLoginRequestBody.serializer(), body)
            headers.append("x-consumer-key", geoClient.buildEnvironment.consumerKey)
            buildUrl(path = "/mobile/v1/_oauth/login")

            if (content != null) {
                setBody(content)
            }
        }
        val requestProcessingResult: kotlin.Result<HttpResponse> = kotlin.runCatching {
            // Requests whose method may carry a body are sent as JSON
            if (requestBuilder.method !in geoClient.methodsWithoutBody) {
                requestBuilder.contentType(ContentType.Application.Json)
            }
            val httpResponse = HttpStatement(requestBuilder, geoClient.httpClient).execute()

            httpResponse
        }

        val httpResponse = requestProcessingResult.getOrElse { exception ->
            return geoClient.onNetworkFailure(exception, false, true)
        }

        httpResponse.headers[HttpHeaders.SetCookie]?.let { headerValue ->
            geoClient.storeCookie(headerValue)
        }

        val status = httpResponse.status.value
        return when (status) {
            in 200..207 -> {
                val responseText = geoClient.getResponseJson(httpResponse)
                // An empty body is mapped to the shared empty response object
                if (responseText.isEmpty()) {
                    ApiResult.Success(EmptyServerResponse.INSTANCE as UserLoginResponse)
                } else {
                    ApiResult.Success(geoClient.json.decodeFromString(UserLoginResponse.serializer(), responseText))
                }
            }
            else -> {
                // Non-2xx login replies, such as a rejected provider token, reach the caller only
                // as the failure the client's handler builds.
                return geoClient.handleExceptions(httpResponse, false)
            }
        }
    }
}
