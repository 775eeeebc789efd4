/*
 * Five suspend extension functions on ProfileApi each send one request to the geo backend and turn
 * the outcome into a GeoResult: either a Success holding the parsed body, or a Failure value. Each
 * follows the same path: a retry loop sends the request through geoClient.httpClient, sorts any
 * thrown exception into a failure or another attempt, passes a Set-Cookie header to storeToken,
 * and reads the body into bytes. The HTTP status then picks the result. The state they share is
 * what getGeoClient() returns; its serializationContext must hold a contextual serializer for each
 * request and response type used here, or a SerializationException is thrown. Each call keeps its
 * own retry counters, so the functions need no particular call order.
 */
package app.profile

import app.EmptyResponse
import app.geo.client.GeoResult
import app.geo.client.GeoResult.Failure
import app.geo.client.GeoResult.Failure.BadRequest
import app.geo.client.GeoResult.Failure.Conflict
import app.geo.client.GeoResult.Failure.Forbidden
import app.geo.client.GeoResult.Failure.NoConnection
import app.geo.client.GeoResult.Failure.NotFound
import app.geo.client.GeoResult.Failure.RetryLimitExceeded
import app.geo.client.GeoResult.Failure.ServerError
import app.geo.client.GeoResult.Failure.Timeout
import app.geo.client.GeoResult.Failure.TooManyRequests
import app.geo.client.GeoResult.Failure.Unauthorized
import app.geo.client.GeoResult.Failure.UnprocessableEntity
import app.geo.client.Param
import app.getGeoClient
import app.geoUrl
import app.oauth.ErrorBody
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.util.toByteArray
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerialModule
import kotlinx.serialization.modules.SerializersModule
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Declares no contextual serializers; every lookup below goes through
 * geoClient.serializationContext rather than through this value.
 */
val profileModule: SerialModule = SerializersModule {  }

/**
 * Posts the literal JSON text {} to the username endpoint for userEmail, with the Consumer-Key
 * header. A 2xx with an empty body gives Success(EmptyResponse); a non-empty 2xx body is parsed as
 * EmptyResponse.
 */
suspend fun ProfileApi.recoverUsername(
    userEmail: String
): GeoResult<EmptyResponse, Failure> {
    val geoClient = getGeoClient()
    // when set, unexpected errors are thrown instead of being returned as a failure
    val crashOnCriticalFailure = true
    // Allows three attempts at most: retryCount takes the values 0, 1 and 2, and the connection
    // branch below returns RetryLimitExceeded when retryCount + 1 reaches 3, before a fourth
    // attempt can start.
    val maxRetries = 3
    var retryCount = 0
    // Set only on the success path, just before break, so it is never null after the loop; every
    // other way out of the loop is a return.
    var cachedHttpResponse: HttpResponse? = null
    var cachedBytes  : ByteArray = byteArrayOf()

    while (true) {
        if (retryCount >= maxRetries) return ServerError
        // The back-off is Int arithmetic: retryCount 1 waits 500 * (1 / 2 + 1) = 500 ms, and
        // retryCount 2 waits 500 * (2 / 2 + 1) = 1000 ms. Any exception from building or executing
        // the request lands in result instead of escaping.
        val result = runCatching {
            // back-off before each retry
            if (retryCount > 0) delay((500.0 * (retryCount / 2 + 1)).toLong())
            geoClient.httpClient.post<HttpStatement> {
                // The header value is read from a fresh getGeoClient() call on each attempt.
                headers.append("Consumer-Key", getGeoClient().currentBuildEnvironment.key)
                body = "{}"
                geoUrl(path = "/mobile/v1/_users/$userEmail/username")
            }.execute()
        }
        val t = result.exceptionOrNull()
        if (t != null) {
            // SocketTimeoutException and UnknownHostException are both IOException subclasses, so
            // they must be matched before the IOException test below; otherwise they would fall
            // into the retry or ServerError branch.
            when(t) {
                is SocketTimeoutException -> return Timeout
                is UnknownHostException -> return NoConnection
            }

            // Anything that is not an IOException, such as a failure while building the request,
            // goes to criticalFailure. With crashOnCriticalFailure true, raise runs first, and
            // report and the return run only if raise returns normally.
            if (t !is IOException) {
                val criticalFailure = geoClient.criticalFailure
                if (crashOnCriticalFailure) criticalFailure.raise(t)
                criticalFailure.report(t)
                return criticalFailure
            }

            // SSLHandshakeException is itself an SSLException; both, like ConnectException, are
            // retried, while any other IOException ends the call with ServerError.
            when (t) {
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    // On the third failed attempt retryCount is 2, so 2 + 1 == 3 and the call
                    // gives up with RetryLimitExceeded.
                    if (retryCount + 1 == maxRetries) return RetryLimitExceeded
                }
                else -> return ServerError
            }
            // Reached only for a retriable exception; the next pass waits before sending again.
            retryCount++
        }
        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The cookie is stored before the status is checked, so an error response can also
            // update the stored token.
            response.headers["Set-Cookie"]?.let { geoClient.storeToken(it) }
            cachedHttpResponse = response
            // Reads the whole body into memory here; the status mapping below works only from
            // these bytes and the cached response.
            cachedBytes = response.content.toByteArray()
            break
        }
    }

    val httpResponse = cachedHttpResponse!!
    // Kotlin's String(ByteArray) decodes UTF-8; an empty body gives an empty string, which the 2xx
    // branch tests.
    val responseString = String(cachedBytes)
    val responseStatusCodeVal = httpResponse.status.value

    // Only 200 to 207 count as success. Codes not listed below, such as 302, 418 or 508, reach the
    // else branch.
    return when (responseStatusCodeVal) {
        in 200..207 -> {
            return if (responseString.isEmpty()) {
                GeoResult.Success(EmptyResponse)
            } else {

                // A missing serializer, or a body that does not parse, throws straight to the
                // caller, because this code is outside runCatching.
                val deserializationStrategy = geoClient.serializationContext.getContextual(EmptyResponse::class) ?: throw SerializationException("No contextual serializer found for type ${EmptyResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
                GeoResult.Success(deserializedBody)
            }
        }
        400 -> { BadRequest }
        401 -> { Unauthorized }
        // A 403 body is parsed as ErrorBody, and its code picks the Forbidden variant through
        // fromCode. An empty or non-JSON body makes the parse throw to the caller.
        403 -> {
            val deserializationStrategy = geoClient.serializationContext.getContextual(ErrorBody::class) ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
            Forbidden.fromCode(deserializedBody.code)
        }
        404 -> { NotFound }
        // Handled like 403, but mapped with Conflict.fromCode.
        409 -> {
            val deserializationStrategy = geoClient.serializationContext.getContextual(ErrorBody::class) ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
            Conflict.fromCode(deserializedBody.code)
            }
        422 -> { UnprocessableEntity }
        429 -> { TooManyRequests }
        in 500..507 -> { ServerError }
        else -> {
            // An unlisted status is treated like an unexpected exception. A throwable built from
            // the status text goes to raise and then, if raise returns, to report;
            // createHttpThrowable is called once for each of these.
            val criticalFailure = geoClient.criticalFailure
            if (crashOnCriticalFailure) criticalFailure.raise(geoClient.createHttpThrowable(httpResponse.status.toString()))
            criticalFailure.report(geoClient.createHttpThrowable(httpResponse.status.toString()))
            criticalFailure
        }
    }
}

/**
 * Gets the profile for accountGuid from the profile endpoint, passing it as a query parameter and
 * sending no Consumer-Key header.
 */
suspend fun ProfileApi.requestUserProfile(
    accountGuid: String
): GeoResult<UserProfileResponse, Failure> {
    val geoClient = getGeoClient()
    // when set, unexpected errors are thrown instead of being returned as a failure
    val crashOnCriticalFailure = true
    val maxRetries = 3
    var retryCount = 0
    var cachedHttpResponse: HttpResponse? = null
    var cachedBytes  : ByteArray = byteArrayOf()

    while (true) {
        if (retryCount >= maxRetries) return ServerError
        val result = runCatching {
            // back-off before each retry
            if (retryCount > 0) delay((500.0 * (retryCount / 2 + 1)).toLong())
            geoClient.httpClient.get<HttpStatement> {
                // geoUrl receives the path together with a single accountGuid Param for the query.
                geoUrl(
                    path = "/mobile/v1/profile",
                    query = listOf(Param("accountGuid", accountGuid))
                )
              }.execute()
        }
        // Exceptions are sorted as in recoverUsername: timeouts and unknown hosts return at once,
        // non-IO errors go to criticalFailure, SSL and connect errors retry for up to three
        // attempts, and other IO errors return ServerError.
        val t = result.exceptionOrNull()
        if (t != null) {
            when(t) {
                is SocketTimeoutException -> return Timeout
                is UnknownHostException -> return NoConnection
            }

            if (t !is IOException) {
                val criticalFailure = geoClient.criticalFailure
                if (crashOnCriticalFailure) criticalFailure.raise(t)
                criticalFailure.report(t)
                return criticalFailure
            }

            when (t) {
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    if (retryCount + 1 == maxRetries) return RetryLimitExceeded
                }
                else -> return ServerError
            }
            retryCount++
        }
        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The token is stored even when the status later maps to a Failure.
            response.headers["Set-Cookie"]?.let { geoClient.storeToken(it) }
            cachedHttpResponse = response
            cachedBytes = response.content.toByteArray()
            break
        }
    }

    val httpResponse = cachedHttpResponse!!
    val responseString = String(cachedBytes)
    val responseStatusCodeVal = httpResponse.status.value

    return when (responseStatusCodeVal) {
        in 200..207 -> {
            // A UserProfileResponse is required, so an empty 2xx body fails with ServerError
            // instead of succeeding.
            return if (responseString.isEmpty()) {
                ServerError
            } else {

                // A non-empty 2xx body that does not parse as UserProfileResponse throws to the
                // caller instead of becoming a Failure.
                val deserializationStrategy = geoClient.serializationContext.getContextual(UserProfileResponse::class) ?: throw SerializationException("No contextual serializer found for type ${UserProfileResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
                GeoResult.Success(deserializedBody)
            }
        }
        400 -> { BadRequest }
        401 -> { Unauthorized }
        // Error bodies for 403 and 409 must be ErrorBody JSON; their code selects the failure
        // variant.
        403 -> {
            val deserializationStrategy = geoClient.serializationContext.getContextual(ErrorBody::class) ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
            Forbidden.fromCode(deserializedBody.code)
        }
        404 -> { NotFound }
        409 -> {
            val deserializationStrategy = geoClient.serializationContext.getContextual(ErrorBody::class) ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
            Conflict.fromCode(deserializedBody.code)
            }
        422 -> { UnprocessableEntity }
        429 -> { TooManyRequests }
        in 500..507 -> { ServerError }
        else -> {
            // A status outside every listed case goes through the same raise-then-report path as a
            // non-IO exception.
            val criticalFailure = geoClient.criticalFailure
            if (crashOnCriticalFailure) criticalFailure.raise(geoClient.createHttpThrowable(httpResponse.status.toString()))
            criticalFailure.report(geoClient.createHttpThrowable(httpResponse.status.toString()))
            criticalFailure
        }
    }
}

/**
 * Posts an EmailValidationRequestBody wrapping emailAddress to the validation-email endpoint, with
 * no Consumer-Key header. An empty 2xx body is Success(EmptyResponse).
 */
suspend fun ProfileApi.resendEmailValidation(
    emailAddress: String
): GeoResult<EmptyResponse, Failure> {
    val geoClient = getGeoClient()
    // when set, unexpected errors are thrown instead of being returned as a failure
    val crashOnCriticalFailure = true
    val maxRetries = 3
    var retryCount = 0
    var cachedHttpResponse: HttpResponse? = null
    var cachedBytes  : ByteArray = byteArrayOf()

    while (true) {
        if (retryCount >= maxRetries) return ServerError
        val result = runCatching {
            // back-off before each retry
            if (retryCount > 0) delay((500.0 * (retryCount / 2 + 1)).toLong())
            geoClient.httpClient.post<HttpStatement> {
                geoUrl(path = "/mobile/v1/users/validationemails")
                // The body is serialized inside the request builder, which runs inside
                // runCatching. A missing EmailValidationRequestBody serializer therefore does not
                // throw straight out; it becomes a non-IO exception in result.
                val requestClient = getGeoClient()
                val requestBody = EmailValidationRequestBody(emailAddress)
                val serializationStrategy = requestClient.serializationContext.getContextual(EmailValidationRequestBody::class) ?: throw SerializationException("No contextual serializer found for type ${EmailValidationRequestBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                body = requestClient.json.stringify(serializationStrategy, requestBody)
              }.execute()
        }
        val t = result.exceptionOrNull()
        if (t != null) {
            when(t) {
                is SocketTimeoutException -> return Timeout
                is UnknownHostException -> return NoConnection
            }

            // A SerializationException from the builder takes this branch on the first attempt and
            // is never retried.
            if (t !is IOException) {
                val criticalFailure = geoClient.criticalFailure
                if (crashOnCriticalFailure) criticalFailure.raise(t)
                criticalFailure.report(t)
                return criticalFailure
            }

            when (t) {
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    // The retry cap works as in recoverUsername: the third SSL or connect failure
                    // returns RetryLimitExceeded.
                    if (retryCount + 1 == maxRetries) return RetryLimitExceeded
                }
                else -> return ServerError
            }
            retryCount++
        }
        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The Set-Cookie value is passed to storeToken as the raw header string.
            response.headers["Set-Cookie"]?.let { geoClient.storeToken(it) }
            cachedHttpResponse = response
            cachedBytes = response.content.toByteArray()
            break
        }
    }

    val httpResponse = cachedHttpResponse!!
    val responseString = String(cachedBytes)
    val responseStatusCodeVal = httpResponse.status.value

    return when (responseStatusCodeVal) {
        in 200..207 -> {
            // For this endpoint an empty 2xx body counts as success.
            return if (responseString.isEmpty()) {
                GeoResult.Success(EmptyResponse)
            } else {

                val deserializationStrategy = geoClient.serializationContext.getContextual(EmptyResponse::class) ?: throw SerializationException("No contextual serializer found for type ${EmptyResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
                GeoResult.Success(deserializedBody)
            }
        }
        400 -> { BadRequest }
        401 -> { Unauthorized }
        // A 403 without a parseable ErrorBody throws to the caller rather than returning
        // Forbidden.
        403 -> {
            val deserializationStrategy = geoClient.serializationContext.getContextual(ErrorBody::class) ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
            Forbidden.fromCode(deserializedBody.code)
        }
        404 -> { NotFound }
        409 -> {
            val deserializationStrategy = geoClient.serializationContext.getContextual(ErrorBody::class) ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
            Conflict.fromCode(deserializedBody.code)
            }
        422 -> { UnprocessableEntity }
        429 -> { TooManyRequests }
        in 500..507 -> { ServerError }
        else -> {
            // An unexpected status goes to criticalFailure, like an unexpected exception.
            val criticalFailure = geoClient.criticalFailure
            if (crashOnCriticalFailure) criticalFailure.raise(geoClient.createHttpThrowable(httpResponse.status.toString()))
            criticalFailure.report(geoClient.createHttpThrowable(httpResponse.status.toString()))
            criticalFailure
        }
    }
}

/**
 * Posts the caller's LoginRequestBody as JSON to the login endpoint with the Consumer-Key header,
 * and parses a 2xx body as UserLoginResponse.
 */
suspend fun ProfileApi.logUserIn(
    loginRequestBody: LoginRequestBody
): GeoResult<UserLoginResponse, Failure> {
    val geoClient = getGeoClient()
    // when set, unexpected errors are thrown instead of being returned as a failure
    val crashOnCriticalFailure = true
    val maxRetries = 3
    var retryCount = 0
    var cachedHttpResponse: HttpResponse? = null
    var cachedBytes  : ByteArray = byteArrayOf()

    while (true) {
        if (retryCount >= maxRetries) return ServerError
        val result = runCatching {
            // back-off before each retry
            if (retryCount > 0) delay((500.0 * (retryCount / 2 + 1)).toLong())
            geoClient.httpClient.post<HttpStatement> {
                // The Consumer-Key header is appended before the URL and body are set; both the
                // key and the serializer context come from fresh getGeoClient() calls.
                headers.append("Consumer-Key", getGeoClient().currentBuildEnvironment.key)
                geoUrl(path = "/mobile/v1/_users/login")
                val requestClient = getGeoClient()
                // A missing LoginRequestBody serializer throws inside runCatching, so it reaches
                // the criticalFailure branch, not the caller directly.
                val serializationStrategy = requestClient.serializationContext.getContextual(LoginRequestBody::class) ?: throw SerializationException("No contextual serializer found for type ${LoginRequestBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                body = requestClient.json.stringify(serializationStrategy, loginRequestBody)
            }.execute()
        }
        val t = result.exceptionOrNull()
        if (t != null) {
            when(t) {
                is SocketTimeoutException -> return Timeout
                is UnknownHostException -> return NoConnection
            }

            if (t !is IOException) {
                val criticalFailure = geoClient.criticalFailure
                if (crashOnCriticalFailure) criticalFailure.raise(t)
                criticalFailure.report(t)
                return criticalFailure
            }

            when (t) {
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    // As a worked run, three ConnectExceptions in a row mean a first attempt with
                    // no wait, a second after 500 ms and a third after 1000 ms, then
                    // RetryLimitExceeded with no further wait.
                    if (retryCount + 1 == maxRetries) return RetryLimitExceeded
                }
                else -> return ServerError
            }
            retryCount++
        }
        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The login response's Set-Cookie is stored whatever the status turns out to be.
            response.headers["Set-Cookie"]?.let { geoClient.storeToken(it) }
            cachedHttpResponse = response
            cachedBytes = response.content.toByteArray()
            break
        }
    }

    val httpResponse = cachedHttpResponse!!
    val responseString = String(cachedBytes)
    val responseStatusCodeVal = httpResponse.status.value

    return when (responseStatusCodeVal) {
        in 200..207 -> {
            return if (responseString.isEmpty()) {
                // A login needs a UserLoginResponse, so an empty 2xx body becomes ServerError.
                ServerError
            } else {

                val deserializationStrategy = geoClient.serializationContext.getContextual(UserLoginResponse::class) ?: throw SerializationException("No contextual serializer found for type ${UserLoginResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
                GeoResult.Success(deserializedBody)
            }
        }
        400 -> { BadRequest }
        401 -> { Unauthorized }
        // A rejected login with status 403 is mapped through the ErrorBody code to a Forbidden
        // variant.
        403 -> {
            val deserializationStrategy = geoClient.serializationContext.getContextual(ErrorBody::class) ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
            Forbidden.fromCode(deserializedBody.code)
        }
        404 -> { NotFound }
        // A 409 during login is mapped through the ErrorBody code to a Conflict variant.
        409 -> {
            val deserializationStrategy = geoClient.serializationContext.getContextual(ErrorBody::class) ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
            Conflict.fromCode(deserializedBody.code)
            }
        422 -> { UnprocessableEntity }
        429 -> { TooManyRequests }
        in 500..507 -> { ServerError }
        else -> {
            // Statuses such as 302 or 508 end here and are raised, then reported if raise returns.
            val criticalFailure = geoClient.criticalFailure
            if (crashOnCriticalFailure) criticalFailure.raise(geoClient.createHttpThrowable(httpResponse.status.toString()))
            criticalFailure.report(geoClient.createHttpThrowable(httpResponse.status.toString()))
            criticalFailure
        }
    }
}

/**
 * Sends a GET, not a POST, to the password endpoint for userName, with the Consumer-Key header and
 * no body. An empty 2xx body is Success(EmptyResponse).
 */
suspend fun ProfileApi.recoverUserPassword(
    userName: String
): GeoResult<EmptyResponse, Failure> {
    val geoClient = getGeoClient()
    // when set, unexpected errors are thrown instead of being returned as a failure
    val crashOnCriticalFailure = true
    val maxRetries = 3
    var retryCount = 0
    var cachedHttpResponse: HttpResponse? = null
    var cachedBytes  : ByteArray = byteArrayOf()

    while (true) {
        if (retryCount >= maxRetries) return ServerError
        val result = runCatching {
            // back-off before each retry
            if (retryCount > 0) delay((500.0 * (retryCount / 2 + 1)).toLong())
            geoClient.httpClient.get<HttpStatement> {
                headers.append("Consumer-Key", getGeoClient().currentBuildEnvironment.key)
                geoUrl(path = "/mobile/v1/_users/$userName/password")
              }.execute()
        }
        // Exception sorting and the retry cap are the same as in the other four functions.
        val t = result.exceptionOrNull()
        if (t != null) {
            when(t) {
                is SocketTimeoutException -> return Timeout
                is UnknownHostException -> return NoConnection
            }

            if (t !is IOException) {
                val criticalFailure = geoClient.criticalFailure
                if (crashOnCriticalFailure) criticalFailure.raise(t)
                criticalFailure.report(t)
                return criticalFailure
            }

            when (t) {
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    if (retryCount + 1 == maxRetries) return RetryLimitExceeded
                }
                else -> return ServerError
            }
            retryCount++
        }
        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The token is stored before the body is read and before the status is examined.
            response.headers["Set-Cookie"]?.let { geoClient.storeToken(it) }
            cachedHttpResponse = response
            cachedBytes = response.content.toByteArray()
            break
        }
    }

    val httpResponse = cachedHttpResponse!!
    val responseString = String(cachedBytes)
    val responseStatusCodeVal = httpResponse.status.value

    return when (responseStatusCodeVal) {
        in 200..207 -> {
            // An empty 2xx body is success here; a non-empty one must parse as EmptyResponse.
            return if (responseString.isEmpty()) {
                GeoResult.Success(EmptyResponse)
            } else {

                val deserializationStrategy = geoClient.serializationContext.getContextual(EmptyResponse::class) ?: throw SerializationException("No contextual serializer found for type ${EmptyResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
                GeoResult.Success(deserializedBody)
            }
        }
        400 -> { BadRequest }
        401 -> { Unauthorized }
        403 -> {
            val deserializationStrategy = geoClient.serializationContext.getContextual(ErrorBody::class) ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
            // The ErrorBody code, not the status alone, decides which Forbidden variant is
            // returned.
            Forbidden.fromCode(deserializedBody.code)
        }
        404 -> { NotFound }
        409 -> {
            val deserializationStrategy = geoClient.serializationContext.getContextual(ErrorBody::class) ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            val deserializedBody = geoClient.json.parse(deserializationStrategy, responseString)
            Conflict.fromCode(deserializedBody.code)
            }
        422 -> { UnprocessableEntity }
        429 -> { TooManyRequests }
        in 500..507 -> { ServerError }
        else -> {
            // Any status not matched above ends the call through criticalFailure.
            val criticalFailure = geoClient.criticalFailure
            if (crashOnCriticalFailure) criticalFailure.raise(geoClient.createHttpThrowable(httpResponse.status.toString()))
            criticalFailure.report(geoClient.createHttpThrowable(httpResponse.status.toString()))
            criticalFailure
        }
    }
}
