/*
 * Deletes drafts, reads a draft's images and uploads a draft image over HTTP, turning every
 * response or exception into an ApiResult. deleteDraft goes through the generic handleRequest,
 * while getDraftImageFromServer and postDraftImage repeat the same loop inline for their own
 * result types. Each call makes up to three attempts with a growing back-off. Cancellation is
 * rethrown, and timeouts, unknown hosts and known statuses end the call at once, while SSL and
 * connect errors and unexpected errors or statuses are retried. Each response's Set-Cookie header
 * is handed to the client's setAuthToken, and bodies are decoded with the client's json and
 * contextual serializers.
 */
package com.welviro.ktor.drafts

import com.pridetix.geocaching.intro.network.Param
import com.welviro.ktor.ApiResult
import com.pridetix.geocaching.intro.network.api.drafts.Draft
import com.pridetix.geocaching.intro.network.api.drafts.DraftImage
import com.pridetix.geocaching.intro.network.api.drafts.DraftImagePagedResponse
import com.pridetix.geocaching.intro.network.api.drafts.DraftUpdateBody
import com.pridetix.geocaching.intro.network.api.drafts.GeocacheReference
import com.pridetix.geocaching.intro.network.api.drafts.ImagePostBody
import com.pridetix.geocaching.intro.network.api.drafts.SerializableDraftChangeSetResponse
import com.pridetix.geocaching.intro.network.api.drafts.SerializableDraftResponse
import com.welviro.ktor.ApiResult.Failure
import com.welviro.ktor.GeoClient
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.prepareDelete
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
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

// The drafts API functions hang on one marker type, named DraftsApi by some of them.
typealias DraftsApi = DraftMarker

/**
 * Sends a DELETE for one draft through handleRequest, which expects SuccessfulEmptyResponse. On
 * success that value is dropped and externalId is returned in its place, while any failure passes
 * through unchanged.
 */
public suspend fun DraftMarker.deleteDraft(
    externalId: String,
): ApiResult<String, ApiResult.Failure> =
    when (val result = geoClient.handleRequest<SuccessfulEmptyResponse> {
        // httpClient resolves against the GeoClient receiver that handleRequest gives the lambda.
        httpClient.prepareDelete {
            geoUrl(path = "/mobile/v1/logdrafts/$externalId")
        }.execute()
    }) {
        // A successful delete reports the id of the removed draft
        is ApiResult.Success -> ApiResult.Success(externalId)
        else -> result as ApiResult.Failure
    }

/**
 * Runs request up to three times and maps the outcome to ApiResult<T>. Each attempt either returns
 * at once or increments retryCount and loops. Cancellation is rethrown, and timeouts, unknown
 * hosts, other I/O errors and every listed status return. SSL and connect errors before the last
 * attempt loop, as do other exceptions and unlisted statuses once passed to
 * criticalFailure.handle. The unchecked casts rely on getContextual finding serializers registered
 * for T and ErrorResponse.
 */
@Suppress("UNCHECKED_CAST")
private suspend inline fun <reified T : Any> GeoClient.handleRequest(
    request: GeoClient.() -> HttpResponse,
): ApiResult<T, ApiResult.Failure> {
    // This counts attempts in total, not retries after the first: with 3, request runs at most
    // three times (retryCount 0, 1 and 2).
    val maxRetries = 3
    // When false, unexpected errors and statuses would return a critical failure at once instead
    // of being reported and retried.
    val reportErrors = true
    var retryCount = 0
    while (retryCount < maxRetries) {
        // The back-off delay and the request share one runCatching, so an exception from either
        // lands in the when below, and a CancellationException from delay is rethrown there.
        val result = runCatching {
            // Growing back-off before every retry
            if (retryCount > 0) {
                // Retry 1 waits 500 ms; retry 2 waits 500 * 2 ms, because retryCount / 2 + 1 is 1
                // then 2.
                delay((500.0 * (retryCount / 2 + 1)).toLong())
            }
            request()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            // Order matters: SocketTimeoutException and UnknownHostException are both
            // IOExceptions, so they must be matched before the general IOException branch.
            when (error) {
                is CancellationException -> throw error
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.NoConnectionFailure
                is IOException -> {
                    // SSL and connect errors on retryCount 0 and 1 fall out of the if without
                    // returning; on retryCount 2 they end with ConnectionFailure. Any other
                    // IOException ends with ServerErrorFailure and is not retried.
                    when (error) {
                        is SSLHandshakeException, is SSLException, is ConnectException ->
                            if (retryCount == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        else -> return ApiResult.Failure.ServerErrorFailure
                    }
                    // SSL and connect failures advance retryCount toward maxRetries, as reported
                    // errors do.
                    retryCount++
                }
                else -> {
                    // After criticalFailure.handle reports the error the loop tries again; if this
                    // happens on the third attempt, the loop exits to the final
                    // ServerErrorFailure.
                    if (!reportErrors) return criticalFailure.withCause(error)
                    criticalFailure.handle(error)
                    retryCount++
                }
            }
        }

        // An attempt that threw has already been counted above, so only calls that produced a
        // response reach the status mapping.
        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The token is taken from any response carrying Set-Cookie before the status is
            // checked, so error responses update it too; headers[...] yields only the first
            // Set-Cookie value.
            response.headers["Set-Cookie"]?.let { setAuthToken(it) }
            // The body is read as text once and shared by every status branch below.
            val body = response.readBytes().decodeToString()
            // Example: a 204 with no body gives Success(SuccessfulEmptyResponse); a 208 falls
            // outside 200..207 and, like a 508, goes to the unexpected-status branch and is
            // retried.
            when (response.status.value) {
                in 200..207 -> return if (body.isEmpty()) {
                    // An empty 2xx body becomes SuccessfulEmptyResponse, so T must accept that value.
                    ApiResult.Success(SuccessfulEmptyResponse as T)
                } else {
                    // T::class works here only because T is reified in this inline function.
                    ApiResult.Success(
                        json.decodeFromString(serializersModule.getContextual(T::class) as KSerializer<T>, body)
                    )
                }

                // Listed client-error statuses return at once and are never retried.
                400 -> return ApiResult.Failure.BadRequestFailure
                401 -> return ApiResult.Failure.UnauthorizedFailure
                // An error body that does not decode is returned as a critical failure.
                403 -> return runCatching {
                    // The decoded errorCode selects the specific ForbiddenFailure through
                    // fromCode.
                    json.decodeFromString(
                        serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        body,
                    )
                }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { criticalFailure.withCause(it) })

                404 -> return ApiResult.Failure.NotFoundFailure
                // Handled like 403, with errorCode mapped through ConflictFailure.fromCode.
                409 -> return runCatching {
                    json.decodeFromString(
                        serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        body,
                    )
                }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { criticalFailure.withCause(it) })

                422 -> return ApiResult.Failure.UnprocessableEntityFailure
                429 -> return ApiResult.Failure.TooManyRequestsFailure
                in 500..507 -> return ApiResult.Failure.ServerErrorFailure
                else -> {
                    // httpFailure receives the status text, which holds the code and its
                    // description.
                    if (!reportErrors) return criticalFailure.withCause(httpFailure(response.status.toString()))
                    criticalFailure.handle(httpFailure(response.status.toString()))
                    // If this is the third attempt, retryCount reaches 3, the loop ends and the
                    // caller gets ServerErrorFailure rather than the critical failure.
                    retryCount++
                }
            }
        }
    }
    // Reached once unexpected errors or statuses have used up the retries.
    return ApiResult.Failure.ServerErrorFailure
}

/**
 * Requests the images of one draft with skip 0 and take 1, so a single image is asked for. The
 * loop repeats handleRequest's retries and status mapping for DraftImagePagedResponse, and success
 * returns the page's data list.
 */
suspend fun DraftsApi.getDraftImageFromServer(
    draftId: String
): ApiResult<List<DraftImage>, ApiResult.Failure> {
    val client = geoClient
    var attempt = 0
    val maxAttempts = 3
    val retryOnError = true
    // Every path that leaves the loop assigns result first, so it is set when the final when reads
    // it.
    var result: ApiResult<DraftImagePagedResponse, ApiResult.Failure>
    // Requests the first image of the draft, retrying connection failures with a growing back-off
    loop@ while (true) {
        // Reached once unexpected errors or statuses have used up the attempts.
        if (attempt >= maxAttempts) {
            result = ApiResult.Failure.ServerErrorFailure
            break
        }
        // As in handleRequest, the delay runs inside runCatching together with the request.
        val responseResult = runCatching {
            // Attempt 2 waits 1000 ms, since 2 / 2 + 1 is 2.
            if (attempt > 0) {
                // There is no wait on the first try. Before attempt 1 it waits 500 ms.
                delay((500.0 * (attempt / 2 + 1)).toLong())
            }
            client.httpClient.prepareGet {
                geoUrl(
                    path = "/mobile/v1/logdrafts/$draftId/images",
                    queryParameters = listOf(Param("skip", "0"), Param("take", "1"))
                )
            }.execute()
        }
        val error = responseResult.exceptionOrNull()
        if (error != null) {
            when (error) {
                is CancellationException -> throw error
                is SocketTimeoutException -> {
                    result = ApiResult.Failure.TimeoutFailure
                    break@loop
                }
                is UnknownHostException -> {
                    result = ApiResult.Failure.NoConnectionFailure
                    break@loop
                }
                is IOException -> {
                    // On attempts 0 and 1 an SSL or connect error skips both breaks and reaches
                    // the increment below; on attempt 2 it ends with ConnectionFailure.
                    if (error is SSLHandshakeException || error is SSLException || error is ConnectException) {
                        if (attempt == maxAttempts - 1) {
                            result = ApiResult.Failure.ConnectionFailure
                            break@loop
                        }
                    } else {
                        result = ApiResult.Failure.ServerErrorFailure
                        break@loop
                    }
                    // SSL and connect errors count toward maxAttempts, as reported errors do.
                    attempt++
                }
                else -> {
                    if (!retryOnError) {
                        result = client.criticalFailure.withCause(error)
                        break@loop
                    }
                    client.criticalFailure.handle(error)
                    attempt++
                }
            }
        }
        // A failed attempt leaves responseResult failed, so control goes back to the loop head,
        // where the attempt limit is checked.
        if (responseResult.isSuccess) {
            val response = responseResult.getOrThrow()
            // The token is stored before the status is examined, as in handleRequest.
            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
            val body = response.readBytes().decodeToString()
            // Each branch yields the value for result. Only the unexpected-status branch leaves
            // through continue, so the break below ends the loop for every other status.
            result = when (response.status.value) {
                in 200..207 -> {
                    if (body.isEmpty()) {
                        ApiResult.Success(SuccessfulEmptyResponse as DraftImagePagedResponse)
                    } else {
                        ApiResult.Success(
                            client.json.decodeFromString(
                                client.serializersModule.getContextual(DraftImagePagedResponse::class) as KSerializer<DraftImagePagedResponse>,
                                body
                            )
                        )
                    }
                }
                400 -> ApiResult.Failure.BadRequestFailure
                401 -> ApiResult.Failure.UnauthorizedFailure
                // A 403 or 409 body that fails to parse as ErrorResponse is returned as a critical
                // failure.
                403 -> runCatching {
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        body
                    )
                }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                404 -> ApiResult.Failure.NotFoundFailure
                409 -> runCatching {
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        body
                    )
                }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                422 -> ApiResult.Failure.UnprocessableEntityFailure
                429 -> ApiResult.Failure.TooManyRequestsFailure
                in 500..507 -> ApiResult.Failure.ServerErrorFailure
                else -> {
                    // continue@loop skips the break, and the next pass checks attempt against
                    // maxAttempts before sending again.
                    if (retryOnError) {
                        client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                        attempt++
                        continue@loop
                    }
                    client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
                }
            }
            break
        }
    }
    // Success unwraps the paged response to its data list, while failures are returned as they
    // are; for example a 404 gives NotFoundFailure.
    return when (result) {
        is ApiResult.Success -> ApiResult.Success(result.value.data)
        else -> result as ApiResult.Failure
    }
}

// Uploads an image to a draft. Failed attempts are retried with growing delays,
// and each response or error is mapped to an ApiResult.
suspend fun postDraftImage(marker: DraftMarker, draftId: String, body: ImagePostBody): ApiResult<DraftImage, Failure> {
    // The loop mirrors handleRequest for a DraftImage result, except that a third SSL or connect
    // failure returns RetryLimitFailure rather than ConnectionFailure.
    val client = geoClient
    var retries = 0
    // This limits the total number of sends to three, the first included.
    val maxRetries = 3
    // When set, unexpected errors are reported and the request is sent again instead of returned.
    val retryOnError = true

    while (retries < maxRetries) {
        val result = runCatching {
            if (retries > 0) {
                // Backoff before a retry is 500 * (retries / 2 + 1) ms: 500 ms when retries is 1,
                // and 1000 ms when retries is 2.
                delay((500 * (((retries) / 2) + 1).toDouble()).toLong())
            }

            client.httpClient.preparePost {
                geoUrl(path = "/mobile/v1/logdrafts/$draftId/images")
                // Inside the request builder, geoClient is read into a local that supplies both
                // the json instance and the ImagePostBody serializer, and the body is sent as the
                // encoded JSON string.
                val geoClient = geoClient
                setBody(geoClient.json.encodeToString(
                    geoClient.serializersModule.getContextual(ImagePostBody::class) as KSerializer<ImagePostBody>,
                    body
                ))
            }.execute()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            // ConnectException and SSL exceptions are IOExceptions, so their branch must stay
            // above the general IOException branch, which ends the call with ServerErrorFailure.
            when (error) {
                is CancellationException -> throw error
                is SocketTimeoutException -> return Failure.TimeoutFailure
                is UnknownHostException -> return Failure.NoConnectionFailure
                is ConnectException, is SSLException, is SSLHandshakeException -> {
                    // Connection and SSL errors advance retries; with maxRetries at 3, the
                    // third such failure returns RetryLimitFailure.
                    if (retries == maxRetries - 1) {
                        return Failure.RetryLimitFailure
                    }
                    retries++
                }
                is IOException -> return Failure.ServerErrorFailure
                else -> {
                    if (!retryOnError) {
                        return client.criticalFailure.withCause(error)
                    }
                    // Reported errors count toward maxRetries too.
                    client.criticalFailure.handle(error)
                    retries++
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The auth token is updated from Set-Cookie for every status, errors included.
            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

            val responseBodyText = response.readBytes().decodeToString()

            val statusCode = response.status.value

            // The mapping matches handleRequest. 200..207 succeed, listed statuses return at once
            // and 403 and 409 decode an ErrorResponse, while anything else is reported and
            // retried.
            when (statusCode) {
                in 200..207 -> return if (responseBodyText.isEmpty()) {
                    // The empty-body value is cast to DraftImage, so SuccessfulEmptyResponse must
                    // be a DraftImage for this branch to return.
                    ApiResult.Success(SuccessfulEmptyResponse as DraftImage)
                } else {
                    ApiResult.Success(
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(DraftImage::class) as KSerializer<DraftImage>,
                            responseBodyText
                        )
                    )
                }
                400 -> return Failure.BadRequestFailure
                401 -> return Failure.UnauthorizedFailure
                // A body that fails to decode as ErrorResponse becomes a critical failure carrying
                // the parse error.
                403 -> return runCatching {
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        responseBodyText
                    )
                }.fold({ Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                404 -> return Failure.NotFoundFailure
                409 -> return runCatching {
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        responseBodyText
                    )
                }.fold({ Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                422 -> return Failure.UnprocessableEntityFailure
                429 -> return Failure.TooManyRequestsFailure
                in 500..507 -> return Failure.ServerErrorFailure
                else -> {
                    if (!retryOnError) {
                        return client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
                    }
                    // As with reported exceptions, an unlisted status advances retries.
                    client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                    retries++
                }
            }
        }
    }
    // Reached after three attempts that all ended in retried errors or statuses, for example an
    // unexpected status, then a reported exception, then another unexpected status.
    return Failure.ServerErrorFailure
}
