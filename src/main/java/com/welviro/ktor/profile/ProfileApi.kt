/*
 * Sends the profile and account requests (login, password and username recovery, profile lookup,
 * validation email) through the shared geoClient and turns each outcome into an ApiResult. Each
 * function follows the same path: build the request with geoUrl, execute it inside a bounded retry
 * loop with backoff, pass any Set-Cookie header to setAuthToken, read the whole body as text, then
 * map the HTTP status to a success or a typed failure. Request and response bodies are encoded and
 * decoded with serializers looked up by class in client.serializersModule. Every function reads
 * its state from geoClient: its httpClient, json, environment and criticalFailure.
 */
package com.welviro.ktor.profile

import app.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.api.profile.UserProfileResponse
import com.pridetix.geocaching.intro.network.api.profile.EmailBody
import com.pridetix.geocaching.intro.network.api.profile.FavoritePoints

import com.welviro.ktor.ApiResult
import com.welviro.ktor.SuccessfulEmptyResponse
import com.pridetix.geocaching.intro.network.Param
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.setBody
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePost
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule

/**
 * Registers the generated serializer of each of these five profile types as a contextual
 * serializer keyed by its class, so that getContextual(X::class) on this module returns it. A type
 * that is not registered makes getContextual return null.
 */
internal val serializersModule = SerializersModule {
    contextual(UserLoginResponse::class, UserLoginResponse.serializer())
    contextual(UserProfileResponse::class, UserProfileResponse.serializer())
    contextual(UserLoginRequestBody::class, UserLoginRequestBody.serializer())
    contextual(EmailBody::class, EmailBody.serializer())
    contextual(FavoritePoints::class, FavoritePoints.serializer())
}

/**
 * Authenticate the user.
 *
 * `POST` /mobile/v1/_users/login
 *
 * @return [ApiResult]<[UserLoginResponse], [ApiResult.Failure]>
 */
public suspend fun ProfileApi.logUserIn(
    body: UserLoginRequestBody
): ApiResult<UserLoginResponse, ApiResult.Failure> {
    // The same geoClient is read directly inside the request builder lambdas, so client and
    // geoClient name one object for the whole call.
    val client = geoClient
    // Counts retries after TLS or connect failures, unexpected exceptions and unmapped statuses.
    // Every other HTTP response, including 429 and 5xx, returns without a retry.
    var retryCounter = 0
    // Each pass of the loop is one attempt. A pass either returns an ApiResult, or increments
    // retryCounter and continues to the next attempt.
    while (true) {
        // Caps the loop at three attempts. The third TLS or connect failure returns
        // RetryLimitFailure, so this is reached only after unexpected failures.
        if (retryCounter >= 3) return ApiResult.Failure.ServerErrorFailure
        var retryFlag = true
        // The backoff grows in steps through integer division: retryCounter 1 gives 500 * (0 + 1)
        // = 500 ms, and retryCounter 2 gives 500 * (1 + 1) = 1000 ms. The first attempt sends at
        // once. Exceptions from the delay, from building the request and from execute all land in
        // the catch below.
        val response = try {
            // Back off before every retry
            if (retryCounter > 0) delay((500.0 * (retryCounter / 2 + 1)).toLong())
            // preparePost only builds an HttpStatement. execute sends it and returns the response,
            // whose body is then read after the try.
            client.httpClient.preparePost {
                // Every login request carries the API key of the client's current environment in
                // the Consumer-Key header.
                headers.append("Consumer-Key", geoClient.environment.apiKey)
                geoUrl(path = "/mobile/v1/_users/login")
                // The login body goes out as a JSON string encoded with the contextual
                // UserLoginRequestBody serializer, not as an object handed to the client.
                setBody(geoClient.json.encodeToString(
                    geoClient.serializersModule.getContextual(UserLoginRequestBody::class) as KSerializer<UserLoginRequestBody>,
                    body
                ))
            }.execute()
        } catch (e: Throwable) {
            // Branch order matters. SocketTimeoutException, UnknownHostException, ConnectException
            // and both SSL types are all IOExceptions, so they must be matched before the generic
            // IOException branch. CancellationException is not an IOException and would otherwise
            // reach the else branch and be retried. Rethrowing it lets coroutine cancellation,
            // including cancellation during delay, stop the loop.
            when (e) {
                is CancellationException -> throw e
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.NoConnectionFailure
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    // Trace for repeated TLS or connect failures: counter 0 fails and becomes 1,
                    // then waits 500 ms. Counter 1 fails and becomes 2, then waits 1000 ms. The
                    // third failure sees counter 2 and returns RetryLimitFailure. That makes three
                    // attempts in total.
                    if (retryCounter == 2) return ApiResult.Failure.RetryLimitFailure
                    retryCounter++
                    continue
                }
                is IOException -> return ApiResult.Failure.ServerErrorFailure
                else -> {
                    // Any other throwable is first reported through criticalFailure.handle and
                    // then retried. After three such failures the counter reaches 3, and the check
                    // at the top of the loop returns ServerErrorFailure.
                    if (!retryFlag) return client.criticalFailure.withCause(e)
                    client.criticalFailure.handle(e)
                    retryCounter++
                    continue
                }
            }
        }
        // The cookie is taken before the status is looked at, so setAuthToken also receives
        // cookies sent with error responses. The headers lookup yields only the first Set-Cookie
        // value.
        response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

        // The body is read in full and decoded as UTF-8 for every status. This lets the 403 and
        // 409 branches parse it after the when has chosen a case.
        val responseBodyText = response.readBytes().decodeToString()
        // Only 200 through 207 count as success. Codes such as 208, any 3xx, 4xx codes other than
        // those listed, and 508 and above fall through to the else branch.
        return when (response.status.value) {
            in 200..207 -> {
                // Login needs a UserLoginResponse, so an empty 2xx body is reported as a server
                // error instead of a success.
                if (responseBodyText.isEmpty()) {
                    ApiResult.Failure.ServerErrorFailure
                } else {
                    // The decoding happens outside the try, so a body that does not match
                    // UserLoginResponse throws out of logUserIn instead of becoming a failure. The
                    // cast also requires that client.serializersModule holds a contextual
                    // UserLoginResponse serializer.
                    ApiResult.Success(
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(UserLoginResponse::class) as KSerializer<UserLoginResponse>,
                            responseBodyText
                        )
                    )
                }
            }
            400 -> ApiResult.Failure.BadRequestFailure
            401 -> ApiResult.Failure.UnauthorizedFailure
            403 -> {
                // A 403 body must be a JSON ErrorResponse, whose errorCode picks the specific
                // ForbiddenFailure. A body that is empty or not valid JSON is returned as a
                // critical failure.
                val errorResponse = runCatching { client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBodyText
                ) }.getOrElse { return client.criticalFailure.withCause(it) }
                // The errorCode decoded from the body is handed to ForbiddenFailure.fromCode,
                // which chooses the ForbiddenFailure returned.
                ApiResult.Failure.ForbiddenFailure.fromCode(errorResponse.errorCode)
            }
            404 -> ApiResult.Failure.NotFoundFailure
            409 -> {
                // A 409 body is parsed the same way as 403, with errorCode selecting the
                // ConflictFailure. A malformed body is returned as a critical failure.
                val errorResponse = runCatching { client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBodyText
                ) }.getOrElse { return client.criticalFailure.withCause(it) }
                ApiResult.Failure.ConflictFailure.fromCode(errorResponse.errorCode)
            }
            422 -> ApiResult.Failure.UnprocessableEntityFailure
            429 -> ApiResult.Failure.TooManyRequestsFailure
            in 500..507 -> ApiResult.Failure.ServerErrorFailure
            else -> {
                // Unmapped statuses use the same retry budget as thrown errors. For example, three
                // 405 replies in a row raise the counter to 3, each being reported through handle
                // first. The top check then returns ServerErrorFailure after about 1.5 s of
                // backoff.
                if (retryFlag) {
                    client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                    retryCounter++
                    continue
                }
                client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
            }
        }
    }
}

/**
 * Requests a password recovery for the given user.
 *
 * `GET` /mobile/v1/_users/{userName}/password
 *
 * @param userName user name
 *
 * @return [ApiResult]<[SuccessfulEmptyResponse], [ApiResult.Failure]>
 */
public suspend fun ProfileApi.recoverUserPassword(
    userName: String
): ApiResult<SuccessfulEmptyResponse, ApiResult.Failure> {
    // Uses the same loop, backoff and status mapping as logUserIn. The request here is a GET with
    // no body.
    val client = geoClient
    // One counter serves both thrown errors and unmapped statuses. For example, a
    // ConnectException, then a 405, then another 405 take it to 3, and the next pass returns
    // ServerErrorFailure.
    var retryCounter = 0
    while (true) {
        // Returned when three attempts have already failed.
        if (retryCounter >= 3) return ApiResult.Failure.ServerErrorFailure
        var retryFlag = true
        // The wait before each retry is 500 ms at retryCounter 1 and 1000 ms at retryCounter 2.
        val response = try {
            // Back off before every retry
            if (retryCounter > 0) delay((500.0 * (retryCounter / 2 + 1)).toLong())
            client.httpClient.prepareGet {
                headers.append("Consumer-Key", geoClient.environment.apiKey)
                // userName is interpolated into the path string unchanged before geoUrl receives
                // it.
                geoUrl(path = "/mobile/v1/_users/$userName/password")
            }.execute()
        } catch (e: Throwable) {
            when (e) {
                is CancellationException -> throw e
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.NoConnectionFailure
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    // Counts made by other failure kinds still count here. For example, two
                    // unexpected exceptions followed by an SSLException end with
                    // RetryLimitFailure, not ServerErrorFailure.
                    if (retryCounter == 2) return ApiResult.Failure.RetryLimitFailure
                    retryCounter++
                    continue
                }
                is IOException -> return ApiResult.Failure.ServerErrorFailure
                else -> {
                    if (!retryFlag) return client.criticalFailure.withCause(e)
                    client.criticalFailure.handle(e)
                    retryCounter++
                    continue
                }
            }
        }
        // Cookies are passed on for every response status, including errors.
        response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

        val responseBodyText = response.readBytes().decodeToString()
        // The status ranges and mappings are the same as in logUserIn.
        return when (response.status.value) {
            in 200..207 -> {
                // A success with no body, such as 204, yields the SuccessfulEmptyResponse object. Decoding
                // an empty string would throw.
                if (responseBodyText.isEmpty()) {
                    ApiResult.Success(SuccessfulEmptyResponse)
                } else {
                    // A non-empty success body needs a contextual SuccessfulEmptyResponse
                    // serializer in client.serializersModule. Because the decode is outside the
                    // try, a decoding exception escapes the function.
                    ApiResult.Success(
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(SuccessfulEmptyResponse::class) as KSerializer<SuccessfulEmptyResponse>,
                            responseBodyText
                        )
                    )
                }
            }
            400 -> ApiResult.Failure.BadRequestFailure
            401 -> ApiResult.Failure.UnauthorizedFailure
            403 -> {
                // A 403 or 409 body that is not a valid ErrorResponse is returned as a critical
                // failure.
                val errorResponse = runCatching { client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBodyText
                ) }.getOrElse { return client.criticalFailure.withCause(it) }
                // ForbiddenFailure.fromCode turns the body's errorCode into the returned failure.
                ApiResult.Failure.ForbiddenFailure.fromCode(errorResponse.errorCode)
            }
            404 -> ApiResult.Failure.NotFoundFailure
            409 -> {
                val errorResponse = runCatching { client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBodyText
                ) }.getOrElse { return client.criticalFailure.withCause(it) }
                // ConflictFailure.fromCode turns the 409 body's errorCode into the returned
                // failure.
                ApiResult.Failure.ConflictFailure.fromCode(errorResponse.errorCode)
            }
            422 -> ApiResult.Failure.UnprocessableEntityFailure
            429 -> ApiResult.Failure.TooManyRequestsFailure
            in 500..507 -> ApiResult.Failure.ServerErrorFailure
            else -> {
                // Statuses with no mapping are reported and retried until the three-attempt cap
                // returns ServerErrorFailure.
                if (retryFlag) {
                    client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                    retryCounter++
                    continue
                }
                client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
            }
        }
    }
}

/**
 * Requests the username belonging to the given email address.
 *
 * `POST` /mobile/v1/_users/{emailAddress}/username
 *
 * @param emailAddress email address
 *
 * @return [ApiResult]<[SuccessfulEmptyResponse], [ApiResult.Failure]>
 */
public suspend fun ProfileApi.recoverUsername(
    emailAddress: String
): ApiResult<SuccessfulEmptyResponse, ApiResult.Failure> {
    // The email address travels in the URL path. The POST body is a fixed empty JSON object.
    val client = geoClient
    var retryCounter = 0
    while (true) {
        if (retryCounter >= 3) return ApiResult.Failure.ServerErrorFailure
        var retryFlag = true
        val response = try {
            // Back off before every retry
            if (retryCounter > 0) delay((500.0 * (retryCounter / 2 + 1)).toLong())
            client.httpClient.preparePost {
                headers.append("Consumer-Key", geoClient.environment.apiKey)
                // The literal string "{}" is sent as is. Nothing is encoded through the json
                // instance.
                setBody("{}")
                // emailAddress is interpolated into the path string unchanged before geoUrl
                // receives it.
                geoUrl(path = "/mobile/v1/_users/${emailAddress}/username")
            }.execute()
        } catch (e: Throwable) {
            when (e) {
                is CancellationException -> throw e
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.NoConnectionFailure
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    // The third TLS or connect failure ends the call with RetryLimitFailure.
                    // Earlier ones advance the counter and back off by 500 ms, then 1000 ms.
                    if (retryCounter == 2) return ApiResult.Failure.RetryLimitFailure
                    retryCounter++
                    continue
                }
                is IOException -> return ApiResult.Failure.ServerErrorFailure
                else -> {
                    if (!retryFlag) return client.criticalFailure.withCause(e)
                    client.criticalFailure.handle(e)
                    retryCounter++
                    continue
                }
            }
        }
        // Runs before the status mapping, so cookies on error responses are passed on too.
        response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
        val responseBodyText = response.readBytes().decodeToString()
        // Same mapping as the other functions: 200 to 207 succeed, and 403 and 409 parse an
        // ErrorResponse.
        return when (response.status.value) {
            in 200..207 -> {
                // An empty success body maps straight to SuccessfulEmptyResponse without decoding. A
                // non-empty one goes through the contextual SuccessfulEmptyResponse serializer.
                if (responseBodyText.isEmpty()) {
                    ApiResult.Success(SuccessfulEmptyResponse)
                } else {
                    ApiResult.Success(
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(SuccessfulEmptyResponse::class) as KSerializer<SuccessfulEmptyResponse>,
                            responseBodyText
                        )
                    )
                }
            }
            400 -> ApiResult.Failure.BadRequestFailure
            401 -> ApiResult.Failure.UnauthorizedFailure
            403 -> {
                // A 403 or 409 body that is not a valid ErrorResponse is returned as a critical
                // failure.
                val errorResponse = runCatching { client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBodyText
                ) }.getOrElse { return client.criticalFailure.withCause(it) }
                ApiResult.Failure.ForbiddenFailure.fromCode(errorResponse.errorCode)
            }
            404 -> ApiResult.Failure.NotFoundFailure
            409 -> {
                val errorResponse = runCatching { client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBodyText
                ) }.getOrElse { return client.criticalFailure.withCause(it) }
                ApiResult.Failure.ConflictFailure.fromCode(errorResponse.errorCode)
            }
            422 -> ApiResult.Failure.UnprocessableEntityFailure
            429 -> ApiResult.Failure.TooManyRequestsFailure
            in 500..507 -> ApiResult.Failure.ServerErrorFailure
            else -> {
                // An unlisted status such as 302 or 418 is reported and retried. It counts toward
                // the same three-attempt limit as thrown errors.
                if (retryFlag) {
                    client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                    retryCounter++
                    continue
                }
                client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
            }
        }
    }
}

/**
 * Gets profile details for a user.
 *
 * `GET` /mobile/v1/profile
 *
 * @param accountGuid guid for a user that you are interested in
 *
 * @return [ApiResult]<[UserProfileResponse], [ApiResult.Failure]>
 */
public suspend fun ProfileApi.requestUserProfileByGuid(
    accountGuid: String
): ApiResult<UserProfileResponse, ApiResult.Failure> {
    // The guid is sent as a query parameter of a GET to the profile path. Unlike the recovery
    // calls, it is not part of the path.
    val client = geoClient
    var retryCounter = 0
    while (true) {
        if (retryCounter >= 3) return ApiResult.Failure.ServerErrorFailure
        var retryFlag = true
        val response = try {
            // Back off before every retry
            if (retryCounter > 0) delay((500.0 * (retryCounter / 2 + 1)).toLong())
            client.httpClient.prepareGet {
                // A one-element list holding the accountGuid Param. geoUrl receives it as the
                // request's query parameters.
                val params = mutableListOf<Param>().apply {
                    add(Param("accountGuid", accountGuid))
                }
                geoUrl(path = "/mobile/v1/profile", queryParameters = params)
            }.execute()
        } catch (e: Throwable) {
            when (e) {
                is CancellationException -> throw e
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.NoConnectionFailure
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    if (retryCounter == 2) return ApiResult.Failure.RetryLimitFailure
                    retryCounter++
                    continue
                }
                is IOException -> return ApiResult.Failure.ServerErrorFailure
                else -> {
                    if (!retryFlag) return client.criticalFailure.withCause(e)
                    client.criticalFailure.handle(e)
                    retryCounter++
                    continue
                }
            }
        }
        response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

        val responseBodyText = response.readBytes().decodeToString()
        return when (response.status.value) {
            in 200..207 -> {
                // A profile lookup must yield a UserProfileResponse, so an empty 2xx body is
                // reported as a server error, as in logUserIn.
                if (responseBodyText.isEmpty()) {
                    ApiResult.Failure.ServerErrorFailure
                } else {
                    // Decoding runs outside the try. A body that does not decode as
                    // UserProfileResponse throws to the caller instead of returning a failure.
                    ApiResult.Success(
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(UserProfileResponse::class) as KSerializer<UserProfileResponse>,
                            responseBodyText
                        )
                    )
                }
            }
            400 -> ApiResult.Failure.BadRequestFailure
            401 -> ApiResult.Failure.UnauthorizedFailure
            403 -> {
                // A 403 or 409 body that is not a valid ErrorResponse is returned as a critical
                // failure.
                val errorResponse = runCatching { client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBodyText
                ) }.getOrElse { return client.criticalFailure.withCause(it) }
                // The decoded errorCode selects the ForbiddenFailure through fromCode.
                ApiResult.Failure.ForbiddenFailure.fromCode(errorResponse.errorCode)
            }
            404 -> ApiResult.Failure.NotFoundFailure
            409 -> {
                val errorResponse = runCatching { client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBodyText
                ) }.getOrElse { return client.criticalFailure.withCause(it) }
                // The decoded errorCode selects the ConflictFailure through fromCode.
                ApiResult.Failure.ConflictFailure.fromCode(errorResponse.errorCode)
            }
            422 -> ApiResult.Failure.UnprocessableEntityFailure
            429 -> ApiResult.Failure.TooManyRequestsFailure
            in 500..507 -> ApiResult.Failure.ServerErrorFailure
            else -> {
                // Unlisted statuses are reported through handle and retried. After three attempts
                // the loop returns ServerErrorFailure.
                if (retryFlag) {
                    client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                    retryCounter++
                    continue
                }
                client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
            }
        }
    }
}

/**
 * Sends an email for user validation.
 *
 * `POST` /mobile/v1/users/validationemails
 *
 * @param emailBody email
 *
 * @return [ApiResult]<[SuccessfulEmptyResponse], [ApiResult.Failure]>
 */
public suspend fun ProfileApi.resendEmailValidation(
    emailBody: String
): ApiResult<SuccessfulEmptyResponse, ApiResult.Failure> {
    // The raw email string is wrapped in an EmailBody and sent as a JSON POST body. Retry, cookie
    // and status handling match the other functions.
    val client = geoClient
    var retryCounter = 0
    while (true) {
        if (retryCounter >= 3) return ApiResult.Failure.ServerErrorFailure
        var retryFlag = true
        val response = try {
            // Back off before every retry
            if (retryCounter > 0) delay((500.0 * (retryCounter / 2 + 1)).toLong())
            client.httpClient.preparePost {
                geoUrl(path = "/mobile/v1/users/validationemails")
                // The EmailBody is encoded with the contextual serializer found in
                // geoClient.serializersModule. The cast requires that a serializer for EmailBody
                // is registered there.
                setBody(geoClient.json.encodeToString(
                    geoClient.serializersModule.getContextual(EmailBody::class) as KSerializer<EmailBody>,
                    EmailBody(email = emailBody)
                ))
            }.execute()
        } catch (e: Throwable) {
            when (e) {
                is CancellationException -> throw e
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.NoConnectionFailure
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    if (retryCounter == 2) return ApiResult.Failure.RetryLimitFailure
                    retryCounter++
                    continue
                }
                is IOException -> return ApiResult.Failure.ServerErrorFailure
                else -> {
                    if (!retryFlag) return client.criticalFailure.withCause(e)
                    client.criticalFailure.handle(e)
                    retryCounter++
                    continue
                }
            }
        }
        response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

        val responseBodyText = response.readBytes().decodeToString()
        // Status ranges and failure mapping are identical to the other profile requests.
        return when (response.status.value) {
            in 200..207 -> {
                // An empty success body maps straight to SuccessfulEmptyResponse without decoding.
                if (responseBodyText.isEmpty()) {
                    // No decoding is done here. An empty body at any status from 200 to 207 yields
                    // the SuccessfulEmptyResponse object.
                    ApiResult.Success(SuccessfulEmptyResponse)
                } else {
                    ApiResult.Success(
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(SuccessfulEmptyResponse::class) as KSerializer<SuccessfulEmptyResponse>,
                            responseBodyText
                        )
                    )
                }
            }
            400 -> ApiResult.Failure.BadRequestFailure
            401 -> ApiResult.Failure.UnauthorizedFailure
            403 -> {
                // A 403 or 409 body that is not a valid ErrorResponse is returned as a critical
                // failure.
                val errorResponse = runCatching { client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBodyText
                ) }.getOrElse { return client.criticalFailure.withCause(it) }
                // fromCode maps the ErrorResponse errorCode to the specific ForbiddenFailure.
                ApiResult.Failure.ForbiddenFailure.fromCode(errorResponse.errorCode)
            }
            404 -> ApiResult.Failure.NotFoundFailure
            409 -> {
                val errorResponse = runCatching { client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBodyText
                ) }.getOrElse { return client.criticalFailure.withCause(it) }
                // fromCode maps the ErrorResponse errorCode to the specific ConflictFailure.
                ApiResult.Failure.ConflictFailure.fromCode(errorResponse.errorCode)
            }
            422 -> ApiResult.Failure.UnprocessableEntityFailure
            429 -> ApiResult.Failure.TooManyRequestsFailure
            in 500..507 -> ApiResult.Failure.ServerErrorFailure
            else -> {
                // Unmapped statuses share the retry budget. Three in a row, with 500 ms and 1000
                // ms waits between them, end in ServerErrorFailure from the check at the top of
                // the loop.
                if (retryFlag) {
                    client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                    retryCounter++
                    continue
                }
                client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
            }
        }
    }
}
