package com.welviro.ktor.drafts

import com.welviro.ktor.ApiResult
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoUrl
import com.welviro.ktor.geoClient
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.prepareDelete
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlin.math.pow

// Deletes one image from a draft: it sends the request, retries with growing delays on
// connection failures, and maps the HTTP status and body to an ApiResult.
public suspend fun deleteDraftImage(
  draftMarker: DraftMarker,
  draftId: String,
  imageId: String
): ApiResult<String, ApiResult.Failure> {
  val imagePath = "/mobile/v1/logdrafts/$draftId/images/$imageId"
  val client = geoClient
  val maxAttempts = 3
  val reportErrors = true
  var attempt = 0

  val response: ApiResult<SuccessfulEmptyResponse, ApiResult.Failure> = run {
    while (attempt < maxAttempts) {
      val callResult = runCatching {
        if (attempt > 0) {
          // Only retries wait, never the first call; the first retry waits 500 ms, since 500.0 *
          // (1 / 2 + 1) raised to the power 1 is 500.
          delay((500.0 * (attempt / 2 + 1)).pow(attempt).toLong())
        }
        client.httpClient.prepareDelete {
          geoUrl(path = imagePath)
        }.execute()
      }

      // SocketTimeoutException and UnknownHostException are both IOExceptions, so they must be
      // matched before the IOException branch to keep their own failures.
      callResult.exceptionOrNull()?.let { error ->
        when (error) {
          is SocketTimeoutException -> return@run ApiResult.Failure.TimeoutFailure

          is UnknownHostException -> return@run ApiResult.Failure.NoConnectionFailure

          is IOException -> {
            // Only SSL and connect errors count as an attempt and lead to a retry; any other
            // IOException ends at once as a server error.
            if (error is SSLHandshakeException || error is SSLException || error is ConnectException) {
              if (attempt == maxAttempts) return@run ApiResult.Failure.NetworkFailure
            } else {
              return@run ApiResult.Failure.ServerErrorFailure
            }
            attempt++
          }

          else -> {
            if (!reportErrors) return@run client.criticalFailure.withCause(error)
            client.criticalFailure.handle(error)
          }
        }
      }

      if (callResult.isSuccess) {
        val httpResponse = callResult.getOrThrow()
        // The auth token is taken from any response carrying Set-Cookie, before the status is
        // checked, so error replies update it too.
        httpResponse.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
        val body = httpResponse.readBytes().decodeToString()

        when (httpResponse.status.value) {
          in (200..207) -> {
            // A 2xx reply with no body is a success without decoding.
            if (body.isEmpty()) return@run ApiResult.Success(SuccessfulEmptyResponse)
            return@run ApiResult.Success(
                client.json.decodeFromString(
                    client.serializersModule.getContextual(SuccessfulEmptyResponse::class) as KSerializer<SuccessfulEmptyResponse>,
                    body))
          }

          400 -> return@run ApiResult.Failure.BadRequestFailure

          401 -> return@run ApiResult.Failure.UnauthorizedFailure

          // The body is read as an ErrorResponse, and its error code picks the failure type.
          403 -> return@run ApiResult.Failure.ForbiddenFailure.fromCode(
              client.json.decodeFromString(
                  client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                  body).error)

          404 -> return@run ApiResult.Failure.NotFoundFailure

          409 -> return@run ApiResult.Failure.ConflictFailure.fromCode(
              client.json.decodeFromString(
                  client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                  body).error)

          422 -> return@run ApiResult.Failure.UnprocessableEntityFailure

          429 -> return@run ApiResult.Failure.TooManyRequestsFailure

          in (500..507) -> return@run ApiResult.Failure.ServerErrorFailure

          // Unexpected status: report it and try again, or turn it into a failure
          else -> {
            if (!reportErrors) {
              return@run client.criticalFailure.withCause(client.httpFailure(httpResponse.status.toString()))
            }
            client.criticalFailure.handle(client.httpFailure(httpResponse.status.toString()))
          }
        }
      }
    }
    // This is reached only once three attempts have ended in SSL or connect errors.
    ApiResult.Failure.ServerErrorFailure
  }

  // On success, the caller gets back the deleted image id, not the empty response.
  return when (response) {
    is ApiResult.Success -> ApiResult.Success(imageId)
    is ApiResult.Failure -> response
  }
}
