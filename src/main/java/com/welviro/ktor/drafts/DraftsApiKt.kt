/*
 * Sends the log-draft requests (create, list, update, and delete an image) through the shared
 * geoClient and turns each outcome into an ApiResult. Every function follows the same path. It
 * builds and executes a Ktor request inside runCatching, maps a thrown exception to a failure or a
 * retry, passes any Set-Cookie header to setAuthToken, reads the body as text, and maps the status
 * code to a success or a specific failure. Each function makes at most three attempts and waits
 * before each retry. Only SSL or connect errors, unexpected exceptions and unlisted statuses lead
 * to a retry. Request and response bodies go through serializers taken from the client's
 * serializers module or its Json instance, and the decoded response is reduced to what each
 * function returns.
 */
package com.welviro.ktor.drafts

import com.pridetix.geocaching.intro.network.Param
import com.pridetix.geocaching.intro.network.api.drafts.Draft
import com.pridetix.geocaching.intro.network.api.drafts.DraftImage
import com.pridetix.geocaching.intro.network.api.drafts.DraftImagePagedResponse
import com.pridetix.geocaching.intro.network.api.drafts.DraftUpdateBody
import com.pridetix.geocaching.intro.network.api.drafts.GeocacheReference
import com.pridetix.geocaching.intro.network.api.drafts.ImagePostBody
import com.pridetix.geocaching.intro.network.api.drafts.SerializableDraftChangeSetResponse
import com.pridetix.geocaching.intro.network.api.drafts.SerializableDraftResponse
import com.welviro.ktor.ApiResult
import com.welviro.ktor.ApiResult.Failure
import com.welviro.ktor.ApiResult.Success
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.prepareDelete
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePost
import io.ktor.client.request.preparePut
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import io.ktor.http.HttpStatusCode
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.modules.SerializersModule

/**
 * Binds seven request and response classes to their generated serializers, so that a getContextual
 * lookup by class on this module finds them. A lookup for a class not listed here returns null.
 */
val serializersModule = SerializersModule {
    contextual(ImagePostBody::class, ImagePostBody.serializer())
    contextual(DraftImage::class, DraftImage.serializer())
    contextual(DraftUpdateBody::class, DraftUpdateBody.serializer())
    contextual(DraftCreateBody::class, DraftCreateBody.serializer())
    contextual(GeocacheReference::class, GeocacheReference.serializer())
    contextual(DraftImagePagedResponse::class, DraftImagePagedResponse.serializer())
    contextual(SerializableDraftResponse::class, SerializableDraftResponse.serializer())
}

/**
 * Creates a draft by POSTing the body as JSON and returns the Draft converted from the decoded
 * response. A timeout or unknown host ends at once, and an SSL or connect error on the third
 * attempt gives ConnectionFailure. Unexpected errors and unlisted statuses go to
 * criticalFailure.handle and are retried until the attempts reach maxAttempts, which yields
 * ServerErrorFailure. The suppressed warnings are for the casts of getContextual results to
 * concrete KSerializer types.
 */
@Suppress("UNCHECKED_CAST")
suspend fun DraftsApi.createDraft(
    body: DraftCreateBody
): ApiResult<Draft, ApiResult.Failure> {
    val client = geoClient
    // attempt counts the attempts already spent and rises only when a retry follows, so it drives
    // both the delay length and the limit check at the top of the loop.
    var attempt = 0
    val maxAttempts = 3
    // With retryOnFailure true, unexpected exceptions and statuses are reported and retried rather
    // than returned straight away.
    val retryOnFailure = true
    // Every path that breaks out of the loop assigns result first, so it is always set when the
    // loop ends.
    var result: ApiResult<SerializableDraftResponse, ApiResult.Failure>

    // Retries connection failures (and, when enabled, unexpected errors) until the attempts run out
    while (true) {
        // Reached once unexpected errors or statuses have used up the attempts.
        if (attempt >= maxAttempts) {
            result = ApiResult.Failure.ServerErrorFailure
            break
        }

        // runCatching also catches CancellationException, which is why the when below rethrows it
        // first; otherwise cancelling the calling coroutine would be turned into a retry or a
        // failure.
        val response = runCatching {
            // attempt / 2 is integer division, so attempt 1 waits 500 ms and attempt 2 waits 500 *
            // 2 = 1000 ms.
            if (attempt > 0) {
                // Back off before repeating the request
                delay((500.0 * (attempt / 2 + 1)).toLong())
            }
            client.httpClient.preparePost {
                geoUrl(path = "/mobile/v1/logdrafts")
                // geoClient is read again here and shadows nothing outside the builder; its
                // serializersModule supplies the DraftCreateBody serializer, and its json writes
                // the body as a JSON string.
                val geoClient = geoClient
                val serializer = geoClient.serializersModule
                    .getContextual(DraftCreateBody::class) as KSerializer<DraftCreateBody>
                setBody(geoClient.json.encodeToString(serializer, body))
            }.execute()
        }

        val error = response.exceptionOrNull()
        if (error != null) {
            // Branch order matters: SocketTimeoutException and UnknownHostException are both
            // IOException subclasses, so they must be tested before the IOException branch or they
            // would be handled as plain I/O errors.
            when (error) {
                is CancellationException -> throw error
                is SocketTimeoutException -> {
                    result = ApiResult.Failure.TimeoutFailure
                    break
                }
                is UnknownHostException -> {
                    result = ApiResult.Failure.UnknownHostFailure
                    break
                }
                is IOException -> when (error) {
                    is SSLHandshakeException, is SSLException, is ConnectException -> {
                        // Trace: failures at attempt 0 and 1 raise attempt and retry, and a
                        // failure at attempt 2 equals maxAttempts - 1 and ends with
                        // ConnectionFailure. The limit check at the top of the loop therefore
                        // never stops connection errors.
                        if (attempt == maxAttempts - 1) {
                            result = ApiResult.Failure.ConnectionFailure
                            break
                        }
                        attempt++
                    }
                    else -> {
                        result = ApiResult.Failure.ServerErrorFailure
                        break
                    }
                }
                else -> {
                    if (!retryOnFailure) {
                        result = client.criticalFailure.withCause(error)
                        break
                    }
                    // The error goes to criticalFailure.handle, and the raised attempt makes the
                    // next pass wait before sending again.
                    client.criticalFailure.handle(error)
                    attempt++
                }
            }
            // Every caught error that did not break goes round again and counts toward
            // maxAttempts.
            continue
        }

        // This line is reached only when no exception was caught, so getOrThrow returns the
        // response here.
        val httpResponse = response.getOrThrow()
        // The Set-Cookie value goes to setAuthToken for every received response, whatever its
        // status, before the body is read.
        httpResponse.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

        // The whole body is read into memory and decoded as UTF-8 text, which the JSON decoding
        // below then parses.
        val textResponse = httpResponse.readBytes().decodeToString()

        // Statuses 200..207 succeed, the listed client errors and 500..507 map to fixed failures,
        // and any other status, such as 302 or 418, falls to the else branch.
        result = when (httpResponse.status.value) {
            in 200..207 -> {
                // An empty 2xx body is not handed to the JSON decoder, which would fail on empty
                // input.
                if (textResponse.isEmpty()) {
                    ApiResult.Success(SuccessfulEmptyResponse as SerializableDraftResponse)
                } else {
                    val serializer = client.serializersModule
                        .getContextual(SerializableDraftResponse::class) as KSerializer<SerializableDraftResponse>
                    ApiResult.Success(client.json.decodeFromString(serializer, textResponse))
                }
            }
            400 -> ApiResult.Failure.BadRequestFailure
            401 -> ApiResult.Failure.UnauthorizedFailure
            // The 403 and 409 branches decode an ErrorResponse body for its errorCode. A body that
            // doesn't decode is returned as a critical failure.
            403 -> {
                val serializer = client.serializersModule
                    .getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>
                runCatching { client.json.decodeFromString(serializer, textResponse) }.fold(
                    { ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) }
                )
            }
            404 -> ApiResult.Failure.NotFoundFailure
            409 -> {
                val serializer = client.serializersModule
                    .getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>
                runCatching { client.json.decodeFromString(serializer, textResponse) }.fold(
                    { ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) }
                )
            }
            422 -> ApiResult.Failure.UnprocessableEntityFailure
            429 -> ApiResult.Failure.TooManyRequestsFailure
            in 500..507 -> ApiResult.Failure.ServerErrorFailure
            else -> {
                // continue skips the break at the end of the loop body, so the request is sent
                // again with attempt raised.
                if (retryOnFailure) {
                    client.criticalFailure.handle(client.httpFailure(httpResponse.status.toString()))
                    attempt++
                    continue
                }
                client.criticalFailure.withCause(client.httpFailure(httpResponse.status.toString()))
            }
        }
        // Every status branch except the retrying else arrives here with result set.
        break
    }

    // A success carries the decoded response, which toDraft converts to the returned Draft; a
    // failure is passed on as it is.
    return when (result) {
        is ApiResult.Success -> ApiResult.Success(result.value.toDraft())
        else -> result as ApiResult.Failure
    }
}

// Deletes one image from a draft: it sends the request, retries with growing delays on
// connection failures, and maps the HTTP status and body to an ApiResult.
public suspend fun deleteDraftImage(
  draftMarker: DraftMarker,
  draftId: String,
  imageId: String
): ApiResult<String, ApiResult.Failure> {
  // The path holds both ids, so draft "D1" and image "I9" give /mobile/v1/logdrafts/D1/images/I9.
  val imagePath = "/mobile/v1/logdrafts/$draftId/images/$imageId"
  val client = geoClient
  val maxAttempts = 3
  val reportErrors = true
  var attempt = 0

  // run lets each branch leave the retry loop at once with return@run. Its last expression is used
  // only when the while condition fails because attempts have run out.
  val response: ApiResult<SuccessfulEmptyResponse, ApiResult.Failure> = run {
    while (attempt < maxAttempts) {
      val callResult = runCatching {
        if (attempt > 0) {
          // Only retries wait, never the first call; the first retry waits 500 ms, since 500.0 *
          // (1 / 2 + 1) is 500.
          delay((500.0 * (attempt / 2 + 1)).toLong())
        }
        client.httpClient.prepareDelete {
          geoUrl(path = imagePath)
        }.execute()
      }

      // exceptionOrNull is null for a received response, so this block acts only on a thrown
      // error. After a retrying branch, attempt has risen and isSuccess below is false, so the
      // loop goes round.
      callResult.exceptionOrNull()?.let { error ->
        when (error) {
          is CancellationException -> throw error
          is SocketTimeoutException -> return@run ApiResult.Failure.TimeoutFailure

          is UnknownHostException -> return@run ApiResult.Failure.NoConnectionFailure

          is IOException -> {
            // SSL and connect errors count as an attempt and lead to a retry; any other
            // IOException ends at once as a server error.
            if (error is SSLHandshakeException || error is SSLException || error is ConnectException) {
              // At attempt 0 and 1 this falls through to the increment below, and at attempt 2 the
              // loop ends with ConnectionFailure.
              if (attempt == maxAttempts - 1) return@run ApiResult.Failure.ConnectionFailure
            } else {
              return@run ApiResult.Failure.ServerErrorFailure
            }
            attempt++
          }

          else -> {
            // reportErrors is true, so the error reaches criticalFailure.handle and counts as an
            // attempt.
            if (!reportErrors) return@run client.criticalFailure.withCause(error)
            client.criticalFailure.handle(error)
            attempt++
          }
        }
      }

      // A received response is sent again only for an unlisted status; every listed status returns
      // from run.
      if (callResult.isSuccess) {
        val httpResponse = callResult.getOrThrow()
        httpResponse.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
        val body = httpResponse.readBytes().decodeToString()

        when (httpResponse.status.value) {
          in (200..207) -> {
            // An empty body is a success without decoding. A non-empty one is decoded through the
            // contextual SuccessfulEmptyResponse serializer, and either way the caller only gets
            // imageId.
            if (body.isEmpty()) return@run ApiResult.Success(SuccessfulEmptyResponse)
            return@run ApiResult.Success(
                client.json.decodeFromString(
                    client.serializersModule.getContextual(SuccessfulEmptyResponse::class) as KSerializer<SuccessfulEmptyResponse>,
                    body))
          }

          400 -> return@run ApiResult.Failure.BadRequestFailure

          401 -> return@run ApiResult.Failure.UnauthorizedFailure

          // The body is read as an ErrorResponse, and its error code picks the failure type; a
          // body that isn't one is returned as a critical failure.
          403 -> return@run runCatching {
              client.json.decodeFromString(
                  client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                  body) }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })

          404 -> return@run ApiResult.Failure.NotFoundFailure

          409 -> return@run runCatching {
              client.json.decodeFromString(
                  client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                  body) }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })

          422 -> return@run ApiResult.Failure.UnprocessableEntityFailure

          429 -> return@run ApiResult.Failure.TooManyRequestsFailure

          in (500..507) -> return@run ApiResult.Failure.ServerErrorFailure

          // Unexpected status: report it and try again, or turn it into a failure
          else -> {
            if (!reportErrors) {
              return@run client.criticalFailure.withCause(client.httpFailure(httpResponse.status.toString()))
            }
            // The status text is wrapped by httpFailure and reported, and attempt rises so the
            // next pass waits before deleting again.
            client.criticalFailure.handle(client.httpFailure(httpResponse.status.toString()))
            attempt++
          }
        }
      }
    }
    // This is reached only once unexpected errors or statuses have used up the attempts.
    ApiResult.Failure.ServerErrorFailure
  }

  // A success returns the imageId the caller passed in, not anything read from the response.
  return when (response) {
    is ApiResult.Success -> ApiResult.Success(imageId)
    else -> response as ApiResult.Failure
  }
}

// The getDrafts request retries failed calls with a growing delay,
// maps HTTP status codes and network errors to failures, and decodes the draft list.

suspend fun DraftsApi.getDrafts(): ApiResult<List<Draft>, Failure> {
    // client is read once and used for sending, for the cookie and for decoding on every attempt.
    val client = geoClient
    val maxRetries = 3
    val reportFailures = true
    // retryCount rises only in the retried error branches inside onFailure and in the
    // unlisted-status branch, and these are the only paths that loop again.
    var retryCount = 0

    while (true) {
        // The third SSL or connect error returns RetryLimitFailure, so this is reached only once
        // unexpected errors or statuses have used up the retries.
        if (retryCount >= maxRetries) {
            return Failure.ServerErrorFailure
        }

        // onFailure runs before getOrNull. A plain return there ends getDrafts. return@onFailure
        // or a fall-through leaves getOrNull null, and continue then restarts the loop.
        val response = runCatching {
            // Back off before retrying
            if (retryCount > 0) {
                // retryCount / 2 is integer division. Retry 1 waits 500 * 1 = 500 ms; retry 2
                // waits 500 * 2 = 1000 ms.
                delay((500.0 * (1 + retryCount / 2)).toLong())
            }
            client.httpClient
                .prepareGet {
                    // The request carries skip=0 and take=250 as query parameters, and this single
                    // page is the only one requested.
                    geoUrl(
                        path = "/mobile/v1/logdrafts",
                        queryParameters = listOf(
                            Param("skip", "0"),
                            Param("take", "250")
                        )
                    )
                }
                .execute()
        }.onFailure { cause ->
            when (cause) {
                is CancellationException -> throw cause
                is SocketTimeoutException -> return Failure.TimeoutFailure
                is UnknownHostException -> return Failure.NoConnectionFailure
                is IOException -> when (cause) {
                    is SSLException, is ConnectException ->
                        if (retryCount++ == maxRetries - 1) {
                            // retryCount++ compares the old value. SSL or connect failures at 0
                            // and 1 raise it to 1 and 2 and retry, and a failure when it is 2
                            // returns RetryLimitFailure.
                            return Failure.RetryLimitFailure
                        } else {
                            return@onFailure
                        }
                    else -> return Failure.ServerErrorFailure
                }
                else -> {
                    if (reportFailures) {
                        // The error reaches criticalFailure.handle, and the raised retryCount
                        // makes the next pass wait longer before sending again.
                        client.criticalFailure.handle(cause)
                        retryCount++
                    } else {
                        return client.criticalFailure.withCause(cause)
                    }
                }
            }
        }.getOrNull() ?: continue

        response.headers["Set-Cookie"]?.let { setCookie ->
            client.setAuthToken(setCookie)
        }

        val body = response.readBytes().decodeToString()

        // The HttpStatusCode constants give the same ranges as the other functions: OK 200 through
        // MultiStatus 207 for success, and InternalServerError 500 through InsufficientStorage 507
        // for server errors.
        when (response.status.value) {
            in HttpStatusCode.OK.value..HttpStatusCode.MultiStatus.value ->
                return if (body.isEmpty()) {
                    (SuccessfulEmptyResponse as SerializableDraftChangeSetResponse)
                        .let { serializable -> Success(serializable.data.map { ser -> ser.toDraft() }) }
                } else {
                    // The reified decodeFromString finds the serializer by type through the Json
                    // instance instead of a getContextual lookup, and toDraft converts each item
                    // in data.
                    client.json.decodeFromString<SerializableDraftChangeSetResponse>(body)
                        .let { serializable -> Success(serializable.data.map { ser -> ser.toDraft() }) }
                }
            HttpStatusCode.BadRequest.value ->
                return Failure.BadRequestFailure
            HttpStatusCode.Unauthorized.value ->
                return Failure.UnauthorizedFailure
            // As in the other functions, the ErrorResponse errorCode selects the ForbiddenFailure
            // variant, and an undecodable body becomes a critical failure.
            HttpStatusCode.Forbidden.value ->
                return runCatching { client.json.decodeFromString<ErrorResponse>(body) }
                    .fold({ error -> Failure.ForbiddenFailure.fromCode(error.errorCode) }, { client.criticalFailure.withCause(it) })
            HttpStatusCode.NotFound.value ->
                return Failure.NotFoundFailure
            HttpStatusCode.Conflict.value ->
                return runCatching { client.json.decodeFromString<ErrorResponse>(body) }
                    .fold({ error -> Failure.ConflictFailure.fromCode(error.errorCode) }, { client.criticalFailure.withCause(it) })
            HttpStatusCode.UnprocessableEntity.value ->
                return Failure.UnprocessableEntityFailure
            HttpStatusCode.TooManyRequests.value ->
                return Failure.TooManyRequestsFailure
            in HttpStatusCode.InternalServerError.value..HttpStatusCode.InsufficientStorage.value ->
                return Failure.ServerErrorFailure
            else -> if (reportFailures) {
                // Unlisted statuses are recorded and the loop repeats, raising retryCount.
                client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                // Raising retryCount here is what eventually stops repeated unlisted statuses at
                // the limit check.
                retryCount++
            } else {
                return client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
            }
        }
    }
}

/**
 * Updates a draft by PUTting the DraftUpdateBody as JSON to the path holding its referenceCode,
 * and on success returns that referenceCode. finished stays null while another attempt is due, and
 * any branch that sets it ends the loop. SSL or connect errors on the third attempt give
 * RetryLimitFailure, and unexpected errors or unlisted statuses are reported and retried until
 * attempts reach maxAttempts.
 */
suspend fun DraftsApi.updateDraft(draft: DraftUpdateBody): ApiResult<String, ApiResult.Failure> {
    val client = geoClient
    val maxAttempts = 3
    val criticalErrorMode = true

    var finished: ApiResult<SerializableDraftResponse, ApiResult.Failure>? = null
    var attempt = 0
    while (finished == null) {
        // Once attempts are used up, finished is set and continue rechecks the loop condition,
        // which is now false, so nothing is sent again.
        if (attempt >= maxAttempts) {
            finished = ApiResult.Failure.ServerErrorFailure
            continue
        }

        val response = runCatching {
            // Wait before every retry, longer with each attempt
            if (attempt > 0) delay((500.0 * (attempt / 2 + 1)).toLong())
            client.httpClient.preparePut {
                geoUrl(path = "/mobile/v1/logdrafts/${draft.referenceCode}")
                // The body is encoded with the DraftUpdateBody serializer found by getContextual
                // in geoClient's serializers module.
                val bodyClient = geoClient
                setBody(bodyClient.json.encodeToString(
                    bodyClient.serializersModule.getContextual(DraftUpdateBody::class) as KSerializer<DraftUpdateBody>,
                    draft
                ))
            }.execute()
        }

        val throwable = response.exceptionOrNull()
        if (throwable != null) {
            when (throwable) {
                is CancellationException -> throw throwable
                is SocketTimeoutException -> finished = ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> finished = ApiResult.Failure.NoConnectionFailure
                is IOException -> {
                    // Only secure-connection and connect failures are retried
                    if (throwable !is SSLHandshakeException && throwable !is SSLException && throwable !is ConnectException) {
                        finished = ApiResult.Failure.ServerErrorFailure
                    } else if (attempt == maxAttempts - 1) {
                        // Trace: at attempt 0 and 1 the counter rises and the request is retried,
                        // and an error at attempt 2 ends with RetryLimitFailure instead of a
                        // fourth request.
                        finished = ApiResult.Failure.RetryLimitFailure
                    } else {
                        attempt++
                    }
                }
                // In critical error mode the error is reported and the request is sent again
                else -> if (!criticalErrorMode) {
                    finished = client.criticalFailure.withCause(throwable)
                } else {
                    client.criticalFailure.handle(throwable)
                    attempt++
                }
            }
        }

        // getOrNull is null whenever an exception was caught, so in each pass only one of the
        // error block and this response block acts.
        val content = response.getOrNull()
        if (content != null) {
            // The cookie is stored before the body is read, for every status including failures.
            content.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
            val bodyString = content.readBytes().decodeToString()
            when (content.status.value) {
                in 200..207 -> if (bodyString.isEmpty()) finished = ApiResult.Success(SuccessfulEmptyResponse as SerializableDraftResponse) else {
                    finished = ApiResult.Success(
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(SerializableDraftResponse::class) as KSerializer<SerializableDraftResponse>,
                            bodyString
                        )
                    )
                }
                400 -> finished = ApiResult.Failure.BadRequestFailure
                401 -> finished = ApiResult.Failure.UnauthorizedFailure
                // The error body's errorCode selects the specific failure. A body that is not an
                // ErrorResponse is returned as a critical failure.
                403 -> finished = runCatching {
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        bodyString
                    )
                }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                404 -> finished = ApiResult.Failure.NotFoundFailure
                409 -> finished = runCatching {
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        bodyString
                    )
                }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                422 -> finished = ApiResult.Failure.UnprocessableEntityFailure
                429 -> finished = ApiResult.Failure.TooManyRequestsFailure
                in 500..507 -> finished = ApiResult.Failure.ServerErrorFailure
                else -> when {
                    !criticalErrorMode -> finished = client.criticalFailure.withCause(client.httpFailure(content.status.toString()))
                    else -> {
                        // The unlisted status is reported and attempt is raised while finished
                        // stays null, so the loop waits and sends the request again.
                        client.criticalFailure.handle(client.httpFailure(content.status.toString()))
                        attempt++
                    }
                }
            }
        }
    }

    // The decoded response is not returned; a success yields draft.referenceCode, and a failure is
    // passed on as it is.
    return when (finished) {
        is ApiResult.Success -> ApiResult.Success(draft.referenceCode)
        else -> finished as ApiResult.Failure
    }
}
