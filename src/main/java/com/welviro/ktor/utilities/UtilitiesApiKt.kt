/*
 * Provides four suspend extension functions on UtilitiesApi, plus the serializer module that the
 * email call needs for its request body. Each function sends one HTTP request through the shared
 * GeoClient and turns the outcome into a GeoResult. Every call follows the same path. It builds a
 * DELETE or PUT and executes it in a loop of at most three attempts, mapping transport exceptions
 * to failure values. It then stores any Set-Cookie header as the user token, reads the body as
 * text and maps the status code. Only TLS and connect errors are retried, after a 500 ms and then
 * a 1000 ms pause. Non-IO throwables and unexpected status codes are passed to the client's
 * critical failure report before being returned.
 */
package com.welviro.ktor.utilities

import com.welviro.ktor.EmptyResponse
import app.geo.client.GeoClient
import app.geo.client.GeoResult
import app.geo.client.Param
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import app.oauth.ErrorBody
import app.oauth.OAuthProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.URLProtocol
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
 * Registers PrimaryEmailBody for contextual lookup by class. upsertPrimaryEmail fetches this
 * serializer from the client's serialModule, so if the registration is not reachable there, the
 * lookup yields null and that call throws SerializationException.
 */
internal val utilitiesModule: SerialModule = SerializersModule {
    contextual(PrimaryEmailBody::class, PrimaryEmailBody.serializer())
}

/**
 * Deletes one awarded souvenir of a user on a fixed staging host and sends the admin header.
 * Returns Success(EmptyResponse) for any status from 200 through 207 and a GeoResult.Failure value
 * for most other outcomes. A missing ErrorBody or EmptyResponse serializer, or an unparsable 2xx
 * body, escapes as an exception.
 */
public suspend fun UtilitiesApi.resetSouvenirId(userGuid: String, souvenirId: Int): GeoResult<EmptyResponse, GeoResult.Failure> {
    val localVariableClient: GeoClient = geoClient
    // Counts failed attempts. It grows only in the TLS/connect branch, so it is 0, 1 or 2 whenever
    // a request starts.
    var localVariableNumRetries: Int = 0
    // Fixed to true, so every critical failure below is also passed to report before being
    // returned.
    val localVariableThrowOnCriticalFailure: Boolean = true
    
    // Each pass either returns or, after a retryable exception, increments the counter and loops
    // again.
    while (localVariableNumRetries < 3) {
        var localVariableRawResponse: HttpResponse
        
        
        try {
            // back-off before every retry
            if (localVariableNumRetries > 0) {
                // Integer division makes the pause step: retry 1 gives 500 * (1 / 2 + 1) = 500 * 1
                // = 500 ms, and retry 2 gives 500 * (2 / 2 + 1) = 1000 ms. The first attempt has
                // no pause.
                val localVariableBackoffMs: Long = (500.0 * ((localVariableNumRetries / 2) + 1)).toLong()
                delay(localVariableBackoffMs)
            }
            // Building and executing the request both sit inside try, so exceptions from either
            // reach the mapping below.
            val localVariableHttpResponse: HttpStatement = localVariableClient.client.delete {
                setAdmin()
                geoUrl(URLProtocol.HTTPS, "souvenirsapi-staging.example", "/v1/users/${userGuid}/awardedsouvenirs/${souvenirId}")
            }
            localVariableRawResponse = localVariableHttpResponse.execute()
            
        }
        catch(e: Throwable) {
            // Branch order matters. SocketTimeoutException and UnknownHostException are
            // IOException subclasses and are matched first. The SSL and connect types are also
            // IOExceptions, so they reach their own branch only because the non-IO test fails for
            // them.
            when (e) {
                is SocketTimeoutException -> {
                    // A timeout is not retried; it ends the call at once.
                    return GeoResult.Failure.Timeout
                }
                
                is UnknownHostException -> {
                    // A host name that cannot be resolved ends the call as NoConnection, also
                    // without a retry.
                    return GeoResult.Failure.NoConnection
                }
                
                // Any throwable that is not an IOException is treated as critical. It is reported,
                // then the client's criticalFailure value is given the cause and returned.
                !is IOException -> {
                    if (localVariableThrowOnCriticalFailure) {
                        localVariableClient.criticalFailure.report(e)
                    }
                    val localVariableFailure = localVariableClient.criticalFailure
                    localVariableFailure.withCause(e)
                    return localVariableFailure
                }
                
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    // TLS and connect failures are the only retried errors. On the third failed
                    // attempt (counter 2), the call returns RetryLimitExceeded instead of
                    // incrementing.
                    if (localVariableNumRetries == 2) {
                        return GeoResult.Failure.RetryLimitExceeded
                    }
                }
                
                else -> {
                    // Any other IOException, for example an EOFException, maps to ServerError
                    // without a retry.
                    return GeoResult.Failure.ServerError
                }
                
            }
            
            
            // Reached only from the TLS/connect branch, since every other branch returns.
            localVariableNumRetries += 1
            
            continue
            
        }
        
        
        // headers.get returns only the first Set-Cookie value. It is stored as the user token
        // before the status is checked, so error responses can also replace the token.
        var cookies: String? = localVariableRawResponse.headers.get("Set-Cookie")
        if (cookies != null) {
            localVariableClient.setUserToken(cookies)
        }
        
        // The whole body is read and decoded as UTF-8 up front, because the 403, 409 and success
        // branches may all parse it.
        var localVariableBuffer: ByteArray = localVariableRawResponse.content.toByteArray()
        var localVariableString: String = localVariableBuffer.decodeToString()
        // Success covers 200 through 207 inclusive. A 208 or any 3xx falls into the error chain.
        if (localVariableRawResponse.status.value !in 200..207) {
            if (localVariableRawResponse.status.value == 400) {
                return GeoResult.Failure.BadRequest
            }
            else if (localVariableRawResponse.status.value == 401) {
                return GeoResult.Failure.Unauthorized
            }
            else if (localVariableRawResponse.status.value == 403) {
                // A 403 body is read as an ErrorBody. If the serializer is missing,
                // SerializationException escapes the function, because this code runs outside the
                // try.
                val localVariableSerializer = localVariableClient.serialModule.getContextual(ErrorBody::class)
                    ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                // A body that fails to parse, including an empty one, returns criticalFailure with
                // the parse error as its cause. This path does not call report.
                val localVariableError: ErrorBody = runCatching { localVariableClient.json.parse(localVariableSerializer, localVariableString) }
                    .getOrElse { return localVariableClient.criticalFailure.withCause(it) }
                // The error code from the body picks the Forbidden variant through fromCode.
                return GeoResult.Failure.Forbidden.fromCode(localVariableError.code)
            }
            else if (localVariableRawResponse.status.value == 404) {
                return GeoResult.Failure.NotFound
            }
            else if (localVariableRawResponse.status.value == 409) {
                // A 409 uses the same ErrorBody lookup as 403, with the same exception when the
                // serializer is missing.
                val localVariableSerializer = localVariableClient.serialModule.getContextual(ErrorBody::class)
                    ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val localVariableError: ErrorBody = runCatching { localVariableClient.json.parse(localVariableSerializer, localVariableString) }
                    .getOrElse { return localVariableClient.criticalFailure.withCause(it) }
                // The parsed code picks the Conflict variant, mirroring the 403 case.
                return GeoResult.Failure.Conflict.fromCode(localVariableError.code)
            }
            else if (localVariableRawResponse.status.value == 422) {
                return GeoResult.Failure.UnprocessableEntity
            }
            else if (localVariableRawResponse.status.value == 429) {
                return GeoResult.Failure.TooManyRequests
            }
            else if (localVariableRawResponse.status.value !in 500..507) {
                if (localVariableThrowOnCriticalFailure) {
                    localVariableClient.criticalFailure.report(localVariableClient.exceptionFor(localVariableRawResponse.status.toString()))
                }
                val localVariableFailure = localVariableClient.criticalFailure
                localVariableFailure.withCause(localVariableClient.exceptionFor(localVariableRawResponse.status.toString()))
                return localVariableFailure
            }
            else {
                // Statuses 500 through 507 map to ServerError and are not retried.
                return GeoResult.Failure.ServerError
            }
        }
        else if (localVariableString.isEmpty()) {
            // An empty 2xx body, as a 204 gives, returns the EmptyResponse object without a
            // serializer lookup.
            return GeoResult.Success(EmptyResponse)
        }
        else {
            // A non-empty 2xx body is parsed as EmptyResponse. A missing serializer and a parse
            // error both propagate as exceptions, since neither is caught here.
            val localVariableSerializer = localVariableClient.serialModule.getContextual(EmptyResponse::class)
                ?: throw SerializationException("No contextual serializer found for type ${EmptyResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            return GeoResult.Success(localVariableClient.json.parse(localVariableSerializer, localVariableString))
        }
        
    }
    
    // Fallback result if the loop ends without returning.
    return GeoResult.Failure.ServerError
}

/**
 * Same flow as resetSouvenirId, but it resets the treasures of one account in one campaign on a
 * different staging host, again with the admin header.
 */
public suspend fun UtilitiesApi.resetUserTreasures(accountId: Int, campaignId: Int): GeoResult<EmptyResponse, GeoResult.Failure> {
    val localVariableClient: GeoClient = geoClient
    var localVariableNumRetries: Int = 0
    val localVariableThrowOnCriticalFailure: Boolean = true
    
    while (localVariableNumRetries < 3) {
        var localVariableRawResponse: HttpResponse
        
        
        try {
            // back-off before every retry
            if (localVariableNumRetries > 0) {
                // Same stepped back-off: no pause on the first attempt, then 500 ms and 1000 ms.
                val localVariableBackoffMs: Long = (500.0 * ((localVariableNumRetries / 2) + 1)).toLong()
                delay(localVariableBackoffMs)
            }
            val localVariableHttpResponse: HttpStatement = localVariableClient.client.delete {
                setAdmin()
                // The scheme and host are passed explicitly, unlike the two mobile utilities calls
                // below, which give only a path.
                geoUrl(URLProtocol.HTTPS, "digitaltreasure-staging.example", "/treasures/accounts/${accountId}/campaigns/${campaignId}/reset")
            }
            localVariableRawResponse = localVariableHttpResponse.execute()
            
        }
        catch(e: Throwable) {
            // Timeout and unknown host end the call at once, and non-IO throwables are reported.
            // TLS and connect errors retry for up to three attempts in total. Other IO errors
            // become ServerError.
            when (e) {
                is SocketTimeoutException -> {
                    return GeoResult.Failure.Timeout
                }
                
                is UnknownHostException -> {
                    return GeoResult.Failure.NoConnection
                }
                
                !is IOException -> {
                    if (localVariableThrowOnCriticalFailure) {
                        localVariableClient.criticalFailure.report(e)
                    }
                    val localVariableFailure = localVariableClient.criticalFailure
                    localVariableFailure.withCause(e)
                    return localVariableFailure
                }
                
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    if (localVariableNumRetries == 2) {
                        return GeoResult.Failure.RetryLimitExceeded
                    }
                }
                
                else -> {
                    return GeoResult.Failure.ServerError
                }
                
            }
            
            
            // The counter moves from 0 to 1 or from 1 to 2 here. At 2, the retry branch has
            // already returned.
            localVariableNumRetries += 1
            
            continue
            
        }
        
        
        // The token update applies to every received response, successful or not.
        var cookies: String? = localVariableRawResponse.headers.get("Set-Cookie")
        if (cookies != null) {
            localVariableClient.setUserToken(cookies)
        }
        
        var localVariableBuffer: ByteArray = localVariableRawResponse.content.toByteArray()
        var localVariableString: String = localVariableBuffer.decodeToString()
        if (localVariableRawResponse.status.value !in 200..207) {
            if (localVariableRawResponse.status.value == 400) {
                return GeoResult.Failure.BadRequest
            }
            else if (localVariableRawResponse.status.value == 401) {
                return GeoResult.Failure.Unauthorized
            }
            else if (localVariableRawResponse.status.value == 403) {
                // A 403 here also depends on the client's module holding an ErrorBody serializer;
                // without one, the call throws instead of returning a failure.
                val localVariableSerializer = localVariableClient.serialModule.getContextual(ErrorBody::class)
                    ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val localVariableError: ErrorBody = runCatching { localVariableClient.json.parse(localVariableSerializer, localVariableString) }
                    .getOrElse { return localVariableClient.criticalFailure.withCause(it) }
                return GeoResult.Failure.Forbidden.fromCode(localVariableError.code)
            }
            else if (localVariableRawResponse.status.value == 404) {
                return GeoResult.Failure.NotFound
            }
            else if (localVariableRawResponse.status.value == 409) {
                val localVariableSerializer = localVariableClient.serialModule.getContextual(ErrorBody::class)
                    ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                // Parse errors on the 409 body do not reach report; they only become the cause on
                // criticalFailure.
                val localVariableError: ErrorBody = runCatching { localVariableClient.json.parse(localVariableSerializer, localVariableString) }
                    .getOrElse { return localVariableClient.criticalFailure.withCause(it) }
                return GeoResult.Failure.Conflict.fromCode(localVariableError.code)
            }
            else if (localVariableRawResponse.status.value == 422) {
                return GeoResult.Failure.UnprocessableEntity
            }
            else if (localVariableRawResponse.status.value == 429) {
                return GeoResult.Failure.TooManyRequests
            }
            else if (localVariableRawResponse.status.value !in 500..507) {
                if (localVariableThrowOnCriticalFailure) {
                    localVariableClient.criticalFailure.report(localVariableClient.exceptionFor(localVariableRawResponse.status.toString()))
                }
                val localVariableFailure = localVariableClient.criticalFailure
                localVariableFailure.withCause(localVariableClient.exceptionFor(localVariableRawResponse.status.toString()))
                return localVariableFailure
            }
            else {
                return GeoResult.Failure.ServerError
            }
        }
        else if (localVariableString.isEmpty()) {
            // Empty text after a success status counts as success.
            return GeoResult.Success(EmptyResponse)
        }
        else {
            val localVariableSerializer = localVariableClient.serialModule.getContextual(EmptyResponse::class)
                ?: throw SerializationException("No contextual serializer found for type ${EmptyResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            return GeoResult.Success(localVariableClient.json.parse(localVariableSerializer, localVariableString))
        }
        
    }
    
    // Same fallback as above if the loop exits on its condition.
    return GeoResult.Failure.ServerError
}

/**
 * Calls the utilities unlink endpoint for one OAuth provider, without the admin header. The
 * provider's numeric id is sent as text in the providerTypeId query parameter.
 */
public suspend fun UtilitiesApi.unlinkOAuthAccount(providerTypeId: OAuthProvider): GeoResult<EmptyResponse, GeoResult.Failure> {
    val localVariableClient: GeoClient = geoClient
    var localVariableNumRetries: Int = 0
    val localVariableThrowOnCriticalFailure: Boolean = true
    
    while (localVariableNumRetries < 3) {
        var localVariableRawResponse: HttpResponse
        
        
        try {
            // back-off before every retry
            if (localVariableNumRetries > 0) {
                val localVariableBackoffMs: Long = (500.0 * ((localVariableNumRetries / 2) + 1)).toLong()
                delay(localVariableBackoffMs)
            }
            val localVariableHttpResponse: HttpStatement = localVariableClient.client.delete {
                // Only the path and query are given here. The scheme and host come from whatever
                // geoUrl uses when they are omitted.
                geoUrl(path = "/mobile/v1/utilities/oauth/unlinkaccount", params = listOf(Param("providerTypeId", providerTypeId.id.toString())))
            }
            localVariableRawResponse = localVariableHttpResponse.execute()
            
        }
        catch(e: Throwable) {
            when (e) {
                is SocketTimeoutException -> {
                    return GeoResult.Failure.Timeout
                }
                
                is UnknownHostException -> {
                    return GeoResult.Failure.NoConnection
                }
                
                // The cause set here is the throwable caught from building or executing the
                // DELETE.
                !is IOException -> {
                    if (localVariableThrowOnCriticalFailure) {
                        localVariableClient.criticalFailure.report(e)
                    }
                    val localVariableFailure = localVariableClient.criticalFailure
                    localVariableFailure.withCause(e)
                    return localVariableFailure
                }
                
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    // Counter 2 means two failures have already happened, so this third one is the
                    // last.
                    if (localVariableNumRetries == 2) {
                        return GeoResult.Failure.RetryLimitExceeded
                    }
                }
                
                else -> {
                    return GeoResult.Failure.ServerError
                }
                
            }
            
            
            localVariableNumRetries += 1
            
            continue
            
        }
        
        
        // Ktor matches header names without regard to case. A response without this header leaves
        // the stored token unchanged.
        var cookies: String? = localVariableRawResponse.headers.get("Set-Cookie")
        if (cookies != null) {
            localVariableClient.setUserToken(cookies)
        }
        
        var localVariableBuffer: ByteArray = localVariableRawResponse.content.toByteArray()
        var localVariableString: String = localVariableBuffer.decodeToString()
        // Status codes are compared as plain integers taken from status.value.
        if (localVariableRawResponse.status.value !in 200..207) {
            if (localVariableRawResponse.status.value == 400) {
                return GeoResult.Failure.BadRequest
            }
            else if (localVariableRawResponse.status.value == 401) {
                return GeoResult.Failure.Unauthorized
            }
            else if (localVariableRawResponse.status.value == 403) {
                val localVariableSerializer = localVariableClient.serialModule.getContextual(ErrorBody::class)
                    ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val localVariableError: ErrorBody = runCatching { localVariableClient.json.parse(localVariableSerializer, localVariableString) }
                    .getOrElse { return localVariableClient.criticalFailure.withCause(it) }
                // The Forbidden variant is chosen from the ErrorBody code, so a body with a code
                // fromCode does not know decides the result there.
                return GeoResult.Failure.Forbidden.fromCode(localVariableError.code)
            }
            else if (localVariableRawResponse.status.value == 404) {
                return GeoResult.Failure.NotFound
            }
            else if (localVariableRawResponse.status.value == 409) {
                val localVariableSerializer = localVariableClient.serialModule.getContextual(ErrorBody::class)
                    ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val localVariableError: ErrorBody = runCatching { localVariableClient.json.parse(localVariableSerializer, localVariableString) }
                    .getOrElse { return localVariableClient.criticalFailure.withCause(it) }
                // fromCode turns the ErrorBody code into a Conflict variant.
                return GeoResult.Failure.Conflict.fromCode(localVariableError.code)
            }
            else if (localVariableRawResponse.status.value == 422) {
                return GeoResult.Failure.UnprocessableEntity
            }
            else if (localVariableRawResponse.status.value == 429) {
                return GeoResult.Failure.TooManyRequests
            }
            else if (localVariableRawResponse.status.value !in 500..507) {
                // Because the flag is always true, report runs before the failure is returned.
                if (localVariableThrowOnCriticalFailure) {
                    localVariableClient.criticalFailure.report(localVariableClient.exceptionFor(localVariableRawResponse.status.toString()))
                }
                val localVariableFailure = localVariableClient.criticalFailure
                localVariableFailure.withCause(localVariableClient.exceptionFor(localVariableRawResponse.status.toString()))
                return localVariableFailure
            }
            else {
                return GeoResult.Failure.ServerError
            }
        }
        else if (localVariableString.isEmpty()) {
            // An empty success body skips parsing entirely.
            return GeoResult.Success(EmptyResponse)
        }
        else {
            val localVariableSerializer = localVariableClient.serialModule.getContextual(EmptyResponse::class)
                ?: throw SerializationException("No contextual serializer found for type ${EmptyResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            return GeoResult.Success(localVariableClient.json.parse(localVariableSerializer, localVariableString))
        }
        
    }
    
    // Same loop-exit fallback as in the other calls.
    return GeoResult.Failure.ServerError
}

/**
 * Sets the user's primary email with a PUT whose JSON body wraps the given email in
 * PrimaryEmailBody. The body is rebuilt and serialized again on every attempt.
 */
public suspend fun UtilitiesApi.upsertPrimaryEmail(email: String): GeoResult<EmptyResponse, GeoResult.Failure> {
    val localVariableClient: GeoClient = geoClient
    var localVariableNumRetries: Int = 0
    val localVariableThrowOnCriticalFailure: Boolean = true
    
    while (localVariableNumRetries < 3) {
        var localVariableRawResponse: HttpResponse
        
        
        try {
            // back-off before every retry
            if (localVariableNumRetries > 0) {
                val localVariableBackoffMs: Long = (500.0 * ((localVariableNumRetries / 2) + 1)).toLong()
                delay(localVariableBackoffMs)
            }
            val localVariableHttpResponse: HttpStatement = localVariableClient.client.put {
                // Like unlinkOAuthAccount, this call gives only a path and sends no admin header.
                geoUrl(path = "/mobile/v1/utilities/users/primaryEmail")
                // Body serialization runs inside the request builder, so its errors are caught by
                // the try around it.
                val localVariableBodyClient: GeoClient = geoClient
                val localVariableBody = PrimaryEmailBody(email)
                // If the client's serialModule lacks PrimaryEmailBody, this throws
                // SerializationException inside the try. SerializationException is not an
                // IOException, so it becomes a reported critical failure instead of escaping.
                val localVariableBodySerializer = localVariableBodyClient.serialModule.getContextual(PrimaryEmailBody::class)
                    ?: throw SerializationException("No contextual serializer found for type ${PrimaryEmailBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                // The body is the JSON text as a String, produced by the client's json instance.
                body = localVariableBodyClient.json.stringify(localVariableBodySerializer, localVariableBody)
            }
            localVariableRawResponse = localVariableHttpResponse.execute()
            
        }
        catch(e: Throwable) {
            when (e) {
                is SocketTimeoutException -> {
                    return GeoResult.Failure.Timeout
                }
                
                is UnknownHostException -> {
                    return GeoResult.Failure.NoConnection
                }
                
                !is IOException -> {
                    if (localVariableThrowOnCriticalFailure) {
                        localVariableClient.criticalFailure.report(e)
                    }
                    val localVariableFailure = localVariableClient.criticalFailure
                    localVariableFailure.withCause(e)
                    return localVariableFailure
                }
                
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    // A retried attempt repeats the full PUT, including its body.
                    if (localVariableNumRetries == 2) {
                        return GeoResult.Failure.RetryLimitExceeded
                    }
                }
                
                else -> {
                    return GeoResult.Failure.ServerError
                }
                
            }
            
            
            // Only the TLS/connect branch falls through to this increment.
            localVariableNumRetries += 1
            
            continue
            
        }
        
        
        // The token is updated on any received response, even one that ends in a failure below.
        var cookies: String? = localVariableRawResponse.headers.get("Set-Cookie")
        if (cookies != null) {
            localVariableClient.setUserToken(cookies)
        }
        
        var localVariableBuffer: ByteArray = localVariableRawResponse.content.toByteArray()
        var localVariableString: String = localVariableBuffer.decodeToString()
        // The response text was decoded before this check, so error branches below can parse it.
        if (localVariableRawResponse.status.value !in 200..207) {
            if (localVariableRawResponse.status.value == 400) {
                return GeoResult.Failure.BadRequest
            }
            else if (localVariableRawResponse.status.value == 401) {
                return GeoResult.Failure.Unauthorized
            }
            else if (localVariableRawResponse.status.value == 403) {
                val localVariableSerializer = localVariableClient.serialModule.getContextual(ErrorBody::class)
                    ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val localVariableError: ErrorBody = runCatching { localVariableClient.json.parse(localVariableSerializer, localVariableString) }
                    .getOrElse { return localVariableClient.criticalFailure.withCause(it) }
                // As in the other calls, the Forbidden variant depends on the code parsed from the
                // 403 body.
                return GeoResult.Failure.Forbidden.fromCode(localVariableError.code)
            }
            else if (localVariableRawResponse.status.value == 404) {
                return GeoResult.Failure.NotFound
            }
            else if (localVariableRawResponse.status.value == 409) {
                val localVariableSerializer = localVariableClient.serialModule.getContextual(ErrorBody::class)
                    ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                val localVariableError: ErrorBody = runCatching { localVariableClient.json.parse(localVariableSerializer, localVariableString) }
                    .getOrElse { return localVariableClient.criticalFailure.withCause(it) }
                // Conflict is built from the parsed error code; an unparsable body has already
                // returned criticalFailure.
                return GeoResult.Failure.Conflict.fromCode(localVariableError.code)
            }
            else if (localVariableRawResponse.status.value == 422) {
                return GeoResult.Failure.UnprocessableEntity
            }
            else if (localVariableRawResponse.status.value == 429) {
                return GeoResult.Failure.TooManyRequests
            }
            else if (localVariableRawResponse.status.value !in 500..507) {
                if (localVariableThrowOnCriticalFailure) {
                    // A status that is not mapped and outside 500..507 is reported here with an
                    // exception built from its text.
                    localVariableClient.criticalFailure.report(localVariableClient.exceptionFor(localVariableRawResponse.status.toString()))
                }
                val localVariableFailure = localVariableClient.criticalFailure
                localVariableFailure.withCause(localVariableClient.exceptionFor(localVariableRawResponse.status.toString()))
                return localVariableFailure
            }
            else {
                return GeoResult.Failure.ServerError
            }
        }
        else if (localVariableString.isEmpty()) {
            // Success with an empty body returns EmptyResponse directly.
            return GeoResult.Success(EmptyResponse)
        }
        else {
            val localVariableSerializer = localVariableClient.serialModule.getContextual(EmptyResponse::class)
                ?: throw SerializationException("No contextual serializer found for type ${EmptyResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
            // A non-empty success body must parse as EmptyResponse, or the parse exception
            // propagates.
            return GeoResult.Success(localVariableClient.json.parse(localVariableSerializer, localVariableString))
        }
        
    }
    
    // Result used if the loop finishes without a return.
    return GeoResult.Failure.ServerError
}

// marks the request with the admin header
private fun HttpRequestBuilder.setAdmin() {
    // append adds a value rather than replacing one, so calling this twice on one builder sends
    // two isadmin values. The value sent is the text "true".
    headers.append("isadmin", true.toString())
}
