/*
 * Sends an OAuth account request as a JSON POST and turns the outcome into an ApiResult. login,
 * linkAccount and createAccount each pass a path and body to requestAccount. requestAccount
 * encodes the body with a contextual serializer looked up by class, sends it through geoClient and
 * keeps any Set-Cookie header as the auth token. It then maps network exceptions and HTTP statuses
 * to AccountRequestFailure values, decoding the body on success. Connection and SSL errors,
 * unexpected exceptions and unlisted statuses are retried, with at most three attempts in total.
 */
package com.welviro.ktor.oauth

import com.pridetix.geocaching.intro.network.api.oauth.OAuthProviderLoginRequestBody
import com.pridetix.geocaching.intro.network.api.oauth.OAuthLinkAccountRequestBody
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse

import com.welviro.ktor.ApiResult
import com.welviro.ktor.ApiResult.AccountRequestFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.BadRequestFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.ConflictFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.ForbiddenFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.NoConnectionFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.NotFoundFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.RetryLimitFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.ServerErrorFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.TimeoutFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.TooManyRequestsFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.UnauthorizedFailure
import com.welviro.ktor.ApiResult.AccountRequestFailure.UnprocessableEntityFailure
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import io.ktor.client.request.setBody
import io.ktor.client.request.preparePost
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Registers each listed type's generated serializer as a contextual serializer keyed by its class,
 * so getContextual(SomeType::class) can resolve it at runtime.
 */
internal val serializersModule = SerializersModule {
    contextual(OAuthProviderLoginRequestBody::class, OAuthProviderLoginRequestBody.serializer())
    contextual(OAuthLinkAccountRequestBody::class, OAuthLinkAccountRequestBody.serializer())
    contextual(UserLoginResponse::class, UserLoginResponse.serializer())
    contextual(MembershipType::class, MembershipType.serializer())
    contextual(OAuthProvider::class, OAuthProvider.serializer())
    contextual(OAuthCreateAccountBody::class, OAuthCreateAccountBody.serializer())
}

/**
 * B is reified so that B::class can be used to find the body's contextual serializer. With retry
 * false, an unexpected exception or unlisted status ends the call with ServerErrorFailure instead
 * of another attempt.
 */
private suspend inline fun <reified B : Any> requestAccount(path: String, body: B, retry: Boolean = true): ApiResult<UserLoginResponse, AccountRequestFailure> {
    val client = geoClient
    // Counts failed tries. Attempt 0 is the first send, and attempts 1 and 2 are the retries.
    var attempt = 0
    while (true) {
        // Reached once unexpected exceptions or statuses have used up the attempts.
        if (attempt >= 3) return ServerErrorFailure

        val result = runCatching {
            // Back off before every retry
            if (attempt > 0) {
                // Integer division gives a 500 ms wait before attempt 1 (1/2 = 0) and 1000 ms
                // before attempt 2 (2/2 = 1).
                delay((500 * (attempt / 2 + 1).toDouble()).toLong())
            }
            client.httpClient.preparePost {
                headers.append("Consumer-Key", geoClient.environment.apiKey)
                geoUrl(path = path)
                setBody(geoClient.json.encodeToString(
                    geoClient.serializersModule.getContextual(B::class) as KSerializer<B>,
                    body
                ))
            }.execute()
        }

        // Order matters here, because SocketTimeoutException, UnknownHostException, SSLException
        // and ConnectException are all IOExceptions. They must be matched before the general
        // IOException branch.
        when (val exception = result.exceptionOrNull()) {
            // The request completed, so the response is handled below.
            null -> {}
            is CancellationException -> throw exception
            is SocketTimeoutException -> return TimeoutFailure
            is UnknownHostException -> return NoConnectionFailure
            is SSLException -> {
                // The third SSL failure returns RetryLimitFailure, so the loop's attempt >= 3
                // check is never the exit on this path.
                if (attempt == 2) return RetryLimitFailure else attempt++
                continue
            }
            is ConnectException -> {
                if (attempt == 2) return RetryLimitFailure else attempt++
                continue
            }
            is IOException -> return ServerErrorFailure
            else -> {
                // Without retry, the exception is passed to criticalFailure.withCause and the call
                // returns at once.
                if (!retry) return ServerErrorFailure.also { client.criticalFailure.withCause(exception) }
                // Reports the exception and retries. After the third such failure, the check at
                // the top of the loop returns ServerErrorFailure.
                client.criticalFailure.handle(exception)
                attempt++
                continue
            }
        }

        val response = result.getOrThrow()

        // Runs before the status is checked, so a cookie sent with an error response is stored
        // too.
        response.headers[HttpHeaders.SetCookie]?.let(client::setAuthToken)

        // The body is read once as text and reused by both the success and the error decoding
        // below.
        val responseText: String = response.readBytes().decodeToString()

        when (response.status.value) {
            in 200..207 -> return when {
                // An empty 2xx body is not decoded. The call returns SuccessfulEmptyResponse
                // wrapped in Success.
                responseText.isEmpty() -> ApiResult.Success(SuccessfulEmptyResponse as UserLoginResponse)
                else -> ApiResult.Success(
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(UserLoginResponse::class) as KSerializer<UserLoginResponse>,
                        responseText
                    )
                )
            }
            // These statuses map straight to fixed failures without reading the body.
            400 -> return BadRequestFailure
            401 -> return UnauthorizedFailure
            // The error body is decoded to choose the failure from its errorCode. A body that
            // doesn't decode is recorded and returned as ServerErrorFailure.
            403 -> return runCatching {
                client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseText
                )
            }.fold({ ForbiddenFailure.fromCode(it.errorCode) }, { ServerErrorFailure.also { _ -> client.criticalFailure.withCause(it) } })
            404 -> return NotFoundFailure
            // Like 403, but the decoded errorCode is mapped through ConflictFailure.fromCode.
            409 -> return runCatching {
                client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseText
                )
            }.fold({ ConflictFailure.fromCode(it.errorCode) }, { ServerErrorFailure.also { _ -> client.criticalFailure.withCause(it) } })
            422 -> return UnprocessableEntityFailure
            429 -> return TooManyRequestsFailure
            in 500..507 -> return ServerErrorFailure
        }

        // Any status not handled above ends up here, such as 302, 402 or 508. It is reported with
        // its status text and then either returned as ServerErrorFailure or retried.
        if (!retry) return ServerErrorFailure.also { client.criticalFailure.withCause(client.httpFailure(response.status.toString())) }
        client.criticalFailure.handle(client.httpFailure(response.status.toString()))
        attempt++
    }
}

/**
 * trigger is not passed on. Only the body and the login path reach requestAccount, with retry left
 * at its default of true.
 */
suspend fun login(trigger: InitTrigger, body: OAuthProviderLoginRequestBody): ApiResult<UserLoginResponse, AccountRequestFailure> {
    return requestAccount("/mobile/v1/_oauth/login", body)
}

/**
 * Same flow as login, posting to the link-account path.
 */
suspend fun linkAccount(trigger: InitTrigger, body: OAuthLinkAccountRequestBody): ApiResult<UserLoginResponse, AccountRequestFailure> {
    return requestAccount("/mobile/v1/_oauth/linkaccount", body)
}

/**
 * Same flow as login, posting to the create-account path.
 */
suspend fun createAccount(trigger: InitTrigger, body: OAuthCreateAccountBody): ApiResult<UserLoginResponse, AccountRequestFailure> {
    return requestAccount("/mobile/v1/_oauth/createaccount", body)
}
