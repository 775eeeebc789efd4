/*
 * Wraps a Ktor HTTP client on the OkHttp engine for API calls and turns every outcome into an
 * ApiResult, either a decoded body or a NetworkFailure. A typed call runs get, post, put or
 * delete, then request, buildRequest and executeForResult. A thrown exception is sent to
 * onNetworkFailure and a non-2xx status to handleExceptions. The mutable accessToken and the
 * cookie store in cookies are read by the client's defaultRequest block, so setAccessToken and
 * storeCookie change the headers of later requests. Instances are made only through create, which
 * also records the newest one in geoClient.
 */
package com.pridetix.geocaching.intro.network

import android.util.Log
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.network.api.adventures.serializersModule as adventureSerializersModule
import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi
import com.pridetix.geocaching.intro.network.api.images.ImagesApi
import com.pridetix.geocaching.intro.network.api.launchdarkly.LaunchDarklyApi
import com.pridetix.geocaching.intro.network.api.lists.ListsApi
import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.api.oauth.OAuthApi
import com.pridetix.geocaching.intro.network.api.payments.PaymentsApi
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.push.DeviceRegistrationApi
import com.pridetix.geocaching.intro.network.api.search.SearchApi
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.api.stats.StatsApi
import com.pridetix.geocaching.intro.network.api.user.UserApi
import com.pridetix.geocaching.intro.network.api.utilities.UtilitiesApi
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirApi
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import app.response.ApiEnvironment
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.serializer
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.utils.io.ByteReadChannel
import io.ktor.util.toByteArray
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import app.prefs.BuildPrefsHolder
import app.prefs.geoClientJwt
import app.prefs.geoClientJwtTokenOnly
import app.prefs.setGeoClientJwt
import app.prefs.setGeoClientJwtTokenOnly
import com.pridetix.geocaching.intro.BuildConfig
import io.ktor.client.engine.okhttp.OkHttp

class GeoClient private constructor(
    private val application: GeoApplication,
    val buildEnvironment: ApiEnvironment,
    private var accessToken: String?
) {
    /**
     * Preference-backed store for this environment, holding two values: the whole header string
     * passed to storeCookie (geoClientJwt) and the token parsed out of it (geoClientJwtTokenOnly).
     */
    private val cookies = BuildPrefsHolder(buildEnvironment, application)


    /**
     * Merges every API's serializers into one module so that one Json instance can decode any
     * response. If two of these modules register a serializer for the same class, combining them
     * with plus throws when this property is initialized.
     */
    private val serializersModule = SerializersModule {
        include(ProfileApi.serializersModule +
                SearchApi.serializersModule +
                SettingsApi.serializersModule +
                ImagesApi.serializersModule +
                LaunchDarklyApi.serializersModule +
                adventureSerializersModule +
                DraftsApi.serializersModule +
                GeocacheLogsApi.serializersModule +
                GeocacheApi.serializersModule +
                OAuthApi.serializersModule +
                PaymentsApi.serializersModule +
                StatsApi.serializersModule +
                UserApi.serializersModule +
                WaypointsApi.serializersModule +
                UtilitiesApi.serializersModule +
                DeviceRegistrationApi.serializersModule +
                SouvenirApi.serializersModule +
                ListsApi.serializersModule)
    }

    /**
     * Must be declared after serializersModule, because property initializers run in declaration
     * order and an earlier position would see it still null.
     */
    val json = createJson(serializersModule)

    fun hasAccessToken() = accessToken != null

    /**
     * The defaultRequest block reads this field, so the new value applies to requests built from
     * now on. Passing null stops the Authorization header from being sent.
     */
    fun setAccessToken(token: String?) {
        accessToken = token
    }

    @PublishedApi internal suspend fun onNetworkFailure(
        e: Throwable,
        reportCriticals: Boolean,
        forcelogout: Boolean
    ): ApiResult.Failure<NetworkFailure> {
        // Rethrows cancellation so that a cancelled coroutine stops instead of being reported as a
        // network failure.
        if (e is CancellationException) throw e
        Log.i("networkerror", e.message, e)
        return when (e) {
            is ServerResponseException -> {
                Log.i("NetworkErrorType", e.response.status.value.toString())
                ApiResult.Failure(NetworkFailure.ServerError)
            }
            is ClientRequestException -> {
                Log.i("NetworkErrorType", e.response.status.value.toString())
                // The body is read in full as bytes and decoded as UTF-8 before the status is
                // examined, so it is consumed even for statuses that don't use it.
                val stringBody : String = e.response.body<ByteArray>().decodeToString()
                when(e.response.status.value) {
                    400 -> {
                        // Statuses 400, 403 and 409 expect an ErrorResponse JSON body, and its
                        // errorCode selects the specific failure through fromCode.
                        val response = json.decodeFromString(ErrorResponse.serializer(), stringBody)
                        ApiResult.Failure(
                            NetworkFailure.BadRequest.fromCode(response.errorCode)
                        )
                    }
                    401 -> {
                        if (forcelogout)
                            GeoApplication.logout()
                        ApiResult.Failure(NetworkFailure.Unauthorized)
                    }
                    403 -> {
                        val response = json.decodeFromString(ErrorResponse.serializer(), stringBody)
                        ApiResult.Failure(
                            NetworkFailure.Forbidden.fromCode(response.errorCode)
                        )
                    }
                    404 -> ApiResult.Failure(NetworkFailure.NotFound)
                    409 -> {
                        val response = json.decodeFromString(ErrorResponse.serializer(), stringBody)
                        ApiResult.Failure(
                            NetworkFailure.Conflict.fromCode(response.errorCode)
                        )
                    }
                    413 -> ApiResult.Failure(NetworkFailure.ServerError)
                    422 -> ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                    429 -> ApiResult.Failure(NetworkFailure.TooManyRequests)
                    500, 501, 502, 503, 504, 505, 506, 507 -> ApiResult.Failure(
                        NetworkFailure.ServerError
                    )
                    else -> ApiResult.Failure(
                        NetworkFailure.CriticalFailure.report(httpFailure(e.response.status.value))
                    )
                }
            }
            is SocketTimeoutException,
            is HttpRequestTimeoutException -> ApiResult.Failure(NetworkFailure.Timeout)
            is UnknownHostException,
            is UnresolvedAddressException,
            is ConnectException -> ApiResult.Failure(NetworkFailure.NoConnection)
            is IOException -> ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
            else -> if (reportCriticals) {
                NetworkFailure.CriticalFailure.reportAndThrow(e)
                ApiResult.Failure(NetworkFailure.ServerError)
            } else {
                ApiResult.Failure(NetworkFailure.CriticalFailure.report(e))
            }
        }
    }


    /**
     * Stores the cookie header, then further parses out the
     * token cookie value and stores it.
     */
    @PublishedApi internal fun storeCookie(header: String) {
        // The full header is saved first, so it persists even if parsing below fails. The token is
        // the text between the first '=' and the first ';'. For "name=abc; Path=/", indexOf("=")
        // is 4 and indexOf(";") is 8, so substring(5, 8) gives "abc". A header with no ';' gives
        // an end index of -1, and substring throws.
        cookies.setGeoClientJwt(header)
        // parse the auth token
        val jwtCookieEnd = header.indexOf(";")
        val jwtCookieStart = header.indexOf("=")
        val jwt = header.substring(jwtCookieStart + 1, jwtCookieEnd)
        cookies.setGeoClientJwtTokenOnly(jwt.trim())
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8. The body can only be consumed once
     * per response.
     */
    @PublishedApi internal suspend fun getResponseJson(response: HttpResponse) : String {
        return response.body<ByteReadChannel>().toByteArray().decodeToString()
    }

    /**
     * Maps a response that arrived with a non-2xx status. Unlike the ClientRequestException path
     * in onNetworkFailure, 401 always logs out here. A body that fails to decode as ErrorResponse
     * is handed to onNetworkFailure through a non-local return from getOrElse; that exception
     * matches no specific branch there, so it ends up in the critical branch.
     */
    @PublishedApi internal suspend fun handleExceptions(
        response: HttpResponse,
        reportCriticals: Boolean
    ): ApiResult.Failure<NetworkFailure> {
        return when (response.status.value) {
            400 -> {
                val stringBody = getResponseJson(response)
                val body : ErrorResponse = runCatching { json.decodeFromString<ErrorResponse>(stringBody) }
                    .getOrElse { return onNetworkFailure(it, reportCriticals, true) }
                ApiResult.Failure(NetworkFailure.BadRequest.fromCode(body.errorCode))
            }
            // Every 401 received through executeForResult or stream logs the user out before
            // Unauthorized is returned.
            401 -> {
                GeoApplication.logout()
                ApiResult.Failure(NetworkFailure.Unauthorized)
            }
            403 -> {
                val stringBody = getResponseJson(response)
                val body : ErrorResponse = runCatching { json.decodeFromString<ErrorResponse>(stringBody) }
                    .getOrElse { return onNetworkFailure(it, reportCriticals, true) }
                ApiResult.Failure(NetworkFailure.Forbidden.fromCode(body.errorCode))
            }
            404 -> ApiResult.Failure(NetworkFailure.NotFound)
            409 -> {
                val stringBody = getResponseJson(response)
                ApiResult.Failure(
                    NetworkFailure.Conflict.fromCode(
                        runCatching { json.decodeFromString(ErrorResponse.serializer(), stringBody) }
                            .getOrElse { return onNetworkFailure(it, reportCriticals, true) }.errorCode
                    )
                )
            }
            413 -> ApiResult.Failure(NetworkFailure.ServerError)
            422 -> ApiResult.Failure(NetworkFailure.UnprocessableEntity)
            429 -> ApiResult.Failure(NetworkFailure.TooManyRequests)
            500, 501, 502, 503, 504, 505, 506, 507 -> ApiResult.Failure(NetworkFailure.ServerError)
            else -> {
                // Reached by any status not listed above, including 1xx and 3xx, because isSuccess
                // only accepts 200 to 299. For example, a 302 produces httpFailure(302), which is
                // reported as critical.
                val code = response.status.value
                if (reportCriticals) {
                    NetworkFailure.CriticalFailure.reportAndThrow(httpFailure(code))
                    ApiResult.Failure(NetworkFailure.ServerError)
                } else {
                    ApiResult.Failure(NetworkFailure.CriticalFailure.report(httpFailure(code)))
                }
            }
        }
    }

    /** Methods whose requests carry no body. */
    val methodsWithoutBody = setOf(HttpMethod.Get, HttpMethod.Head, HttpMethod.Delete)

    /**
     * Sends the request and maps the outcome: a thrown exception through onNetworkFailure, an
     * error status through handleExceptions, a success body decoded as T (an empty body as
     * EmptyResponse).
     */
    suspend inline fun <reified T> executeForResult(
        request: HttpRequestBuilder,
        reportCriticals: Boolean = false
    ): ApiResult<T, NetworkFailure> {
        // Catches everything, including cancellation, which onNetworkFailure rethrows. By this
        // point HttpRequestRetry has already retried any IOException.
        val response = try {
            httpClient.request(request)
        } catch (e: Throwable) {
            return onNetworkFailure(e, reportCriticals, true)
        }
        // Error statuses never reach JSON decoding; they are mapped solely from the status code
        // and, for some codes, the error body.
        if (!response.status.isSuccess()) return handleExceptions(response, reportCriticals)
        val text = getResponseJson(response)
        // Only a blank body with the requested type EmptyResponse is accepted without decoding.
        // Any other blank body reaches decodeFromString and throws.
        if (text.isBlank() && T::class == EmptyResponse::class) return ApiResult.Success(EmptyResponse as T)
        // Decoding errors here are not caught, so they propagate to the caller rather than
        // becoming an ApiResult.Failure.
        return ApiResult.Success(json.decodeFromString<T>(text))
    }

    /**
     * Builds a request on the API host: method, path, query parameters, headers and a body (a
     * String is sent as it is, any other object encoded as JSON), then runs [block] on it.
     */
    @PublishedApi internal fun buildRequest(
        method: HttpMethod,
        path: String,
        params: List<Param>,
        body: Any?,
        headers: HeadersBuilder.() -> Unit,
        block: HttpRequestBuilder.() -> Unit
    ) = HttpRequestBuilder().apply {
        this.method = method
        // With an empty path no URL is set here, so the URL must come from block or from the
        // client's defaults.
        if (path.isNotEmpty()) buildUrl(path = path, queryParameters = params)
        this.headers.apply(headers)
        if (body != null) {
            contentType(ContentType.Application.Json)
            // A String is sent as it is, so JSON that is already encoded isn't wrapped in quotes a
            // second time. Any non-null body, a String included, is labelled application/json.
            setBody(if (body is String) body else encodeBody(body))
        }
        // Runs last, so block can override the method, URL, headers or body set above.
        block()
    }

    /**
     * Looks up a serializer by the body's runtime class, not its static type Any. A contextual
     * serializer is tried first, then the module-aware lookup by Java class, which throws if the
     * class can't be serialized.
     */
    @Suppress("UNCHECKED_CAST")
    fun encodeBody(body: Any): String = json.encodeToString(
        (json.serializersModule.getContextual(body::class)
            ?: json.serializersModule.serializer(body.javaClass)) as kotlinx.serialization.KSerializer<Any>,
        body
    )

    /**
     * The single path from the typed helpers to buildRequest and executeForResult. By default it
     * sends a GET with no body and reportCriticals off.
     */
    suspend inline fun <reified T> request(
        method: HttpMethod = HttpMethod.Get,
        body: Any? = null,
        path: String = "",
        params: List<Param> = emptyList(),
        noinline headers: HeadersBuilder.() -> Unit = {},
        reportCriticals: Boolean = false,
        noinline block: HttpRequestBuilder.() -> Unit = {}
    ): ApiResult<T, NetworkFailure> =
        executeForResult(buildRequest(method, path, params, body, headers, block), reportCriticals)

    /**
     * get and put pass block by name because they skip reportCriticals, which therefore stays
     * false for them. post and delete expose it.
     */
    suspend inline fun <reified T> get(
        path: String = "",
        params: List<Param> = emptyList(),
        noinline headers: HeadersBuilder.() -> Unit = {},
        noinline block: HttpRequestBuilder.() -> Unit = {}
    ): ApiResult<T, NetworkFailure> = request(HttpMethod.Get, null, path, params, headers, block = block)

    suspend inline fun <reified T> post(
        path: String = "",
        body: Any? = null,
        params: List<Param> = emptyList(),
        noinline headers: HeadersBuilder.() -> Unit = {},
        reportCriticals: Boolean = false,
        noinline block: HttpRequestBuilder.() -> Unit = {}
    ): ApiResult<T, NetworkFailure> = request(HttpMethod.Post, body, path, params, headers, reportCriticals, block)

    suspend inline fun <reified T> put(
        path: String = "",
        body: Any? = null,
        params: List<Param> = emptyList(),
        noinline headers: HeadersBuilder.() -> Unit = {},
        noinline block: HttpRequestBuilder.() -> Unit = {}
    ): ApiResult<T, NetworkFailure> = request(HttpMethod.Put, body, path, params, headers, block = block)

    suspend inline fun <reified T> delete(
        path: String = "",
        params: List<Param> = emptyList(),
        noinline headers: HeadersBuilder.() -> Unit = {},
        reportCriticals: Boolean = false,
        noinline block: HttpRequestBuilder.() -> Unit = {}
    ): ApiResult<T, NetworkFailure> = request(HttpMethod.Delete, null, path, params, headers, reportCriticals, block)

    /**
     * Sends the request and hands the streamed body of a successful response to [block]; the
     * result is the response's status code.
     */
    suspend fun stream(
        block: suspend (ByteReadChannel) -> Unit,
        request: HttpRequestBuilder.() -> Unit
    ): ApiResult<Int, NetworkFailure> = try {
        // The response stays open only inside execute, so block must finish reading the channel
        // before it returns. The lambda's value becomes the result. A failing status is mapped
        // with reportCriticals off, and the status code, such as 200, is returned on success.
        httpClient.prepareRequest(HttpRequestBuilder().apply(request)).execute { response ->
            if (!response.status.isSuccess()) {
                handleExceptions(response, false)
            } else {
                block(response.bodyAsChannel())
                ApiResult.Success(response.status.value)
            }
        }
    } catch (e: Throwable) {
        // Also catches exceptions thrown by block while it reads the stream.
        onNetworkFailure(e, false, true)
    }

    /**
     * Builds, but does not throw, an error that carries the status code, such as "HttpResponse
     * failure. Code: 302", for the critical-failure reports.
     */
    fun httpFailure(code: Int): Throwable {
        return Throwable("HttpResponse failure. Code: $code")
    }

    /**
     * Returns only the parsed token, not the full header that is sent as the Cookie header.
     */
    fun getCookies(): String? {
        return cookies.geoClientJwtTokenOnly
    }

    /**
     * Logging is installed only in debug builds, with the Authorization and cookie headers masked.
     */
    val httpClient = HttpClient(OkHttp) {
        // install plugins
        if (BuildConfig.DEBUG)
            install(Logging) {
                logger = Logger.DEFAULT
                level = LogLevel.ALL
                // keep credentials out of the log output
                sanitizeHeader { header ->
                    header == HttpHeaders.Authorization ||
                        header == HttpHeaders.Cookie ||
                        header == HttpHeaders.SetCookie
                }
            }
        install(HttpTimeout) {
            // 1000 * 60L is 60000 ms, a one-minute limit on the whole request, computed as a Long.
            requestTimeoutMillis = 1000 * 60L
        }
        install(HttpRequestRetry) {
            // A request that fails with an IOException is retried up to 2 more times, 3 attempts
            // in all, with growing delays. onNetworkFailure sees the exception only after the last
            // attempt.
            retryOnExceptionIf(2) { _, cause -> cause is IOException }
            exponentialDelay()
        }
        defaultRequest {
            // This block runs for each request, so the current accessToken and the stored cookie
            // are read at send time rather than when the client is created.
            headers {
                accessToken?.let {
                    append(HttpHeaders.Authorization, "bearer $it")
                }
                cookies.geoClientJwt?.let {
                    // Sends the whole stored string from storeCookie, not just the token.
                    append(HttpHeaders.Cookie, it)
                }
                // A fixed literal that doesn't follow BuildConfig, so it must be edited by hand
                // when the app version changes.
                append("x-app-version", "10.8.1")
            }
        }
    }

    companion object {
        fun create(context: GeoApplication,
                   buildEnvironment: ApiEnvironment,
                   accessToken: String?) : GeoClient {
            // Each call builds a new client with its own HttpClient and overwrites geoClient with
            // it before returning.
            return GeoClient(context, buildEnvironment, accessToken).also { geoClient = it }
        }
        /**
         * Unknown JSON keys are ignored, so new server fields don't break decoding. isLenient also
         * accepts input that isn't strict JSON, such as unquoted strings.
         */
        fun createJson(serializers: SerializersModule) : Json {
            return Json {
                ignoreUnknownKeys = true
                isLenient = true
                serializersModule = serializers
            }
        }
    }

}
