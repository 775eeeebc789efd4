package com.welviro.ktor.stats

import com.pridetix.geocaching.intro.network.api.stats.UserStatsResponse

import com.welviro.ktor.ApiResult
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoUrl
import com.welviro.ktor.geoClient
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.client.statement.readBytes
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal interface StatsApi {

  /**
   * Deserializes [UserStatsResponse] from json [String]
   */
  fun StatsApi.deserialize(json: String): UserStatsResponse {
    return geoClient.json.decodeFromString(UserStatsResponse.serializer(), json)
  }

  /**
   * Fetches User statistics
   */
  suspend fun StatsApi.fetchStatistics(userId: String, timezone: String): ApiResult<UserStatsResponse, ApiResult.Failure> {
    val client = geoClient
    val retryLimit = 3
    // Failures that are neither HTTP errors nor connection problems are reported and the call is retried
    val retryOnFailure = true
    var request: HttpStatement

    var retryCount = 0

    while (true) {
      // Three attempts at most. SSL and connect failures raise retryCount, and the third of them
      // returns RetryLimitFailure before it gets here; unexpected failures raise it too.
      if (retryCount >= retryLimit) return ApiResult.Failure.ServerErrorFailure

      val response = try {
        if (retryCount > 0) {
          // Wait before a retry: 500 * (retryCount / 2 + 1) milliseconds
          val initialDelay = 500.0
          // Worked numbers: retry 1 waits 500 * 1 = 500 ms; retry 2 waits 500 * 2 = 1000 ms.
          val incrementalDelay = (retryCount / 2 + 1).toDouble()
          val delayValue: Long = (initialDelay * incrementalDelay).toLong()
          delay(delayValue)
        }
        request = client.httpClient.prepareGet {
          headers.append("Consumer-Key", geoClient.environment.apiKey)
          geoUrl(path = "/mobile/v1/users/$userId/statistics?timezone=$timezone")
        }
        request.execute()
      } catch (err: Throwable) {
        // SocketTimeoutException and UnknownHostException are IOExceptions, so they must be
        // matched before the IOException branch.
        when (err) {
          is CancellationException -> throw err
          is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
          is UnknownHostException -> return ApiResult.Failure.NoConnectionFailure
          is IOException -> {
            val retryLimitReached = retryCount == retryLimit - 1
            when (err) {
              is SSLHandshakeException, is SSLException, is ConnectException -> if (retryLimitReached) return ApiResult.Failure.RetryLimitFailure
              else -> return ApiResult.Failure.ServerErrorFailure
            }

            retryCount += 1
          }
          else -> if (retryOnFailure) {
            client.criticalFailure.handle(err)
            retryCount += 1
          } else {
            return client.criticalFailure.withCause(err)
          }
        }
        // Skip response handling and start the next pass of the loop.
        continue
      }

      // The cookie is stored before the status is checked, so error responses also update it.
      response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
      val responseBody = response.readBytes().decodeToString()
      when (response.status.value) {
        in 200..207 -> {
          return if (responseBody.isEmpty()) {
            ApiResult.Success(SuccessfulEmptyResponse as UserStatsResponse)
          } else {
            ApiResult.Success<UserStatsResponse>(client.json.decodeFromString(UserStatsResponse.serializer(), responseBody))
          }
        }
        HttpStatusCode.BadRequest.value -> return ApiResult.Failure.BadRequestFailure
        HttpStatusCode.Unauthorized.value -> return ApiResult.Failure.UnauthorizedFailure
        // 403 and 409 bodies are decoded as ErrorResponse to pick the failure by its code. A body
        // that doesn't decode as one is returned as a critical failure.
        HttpStatusCode.Forbidden.value -> return runCatching { client.json.decodeFromString(ErrorResponse.serializer(), responseBody) }
          .fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
        HttpStatusCode.NotFound.value -> return ApiResult.Failure.NotFoundFailure
        HttpStatusCode.Conflict.value -> return runCatching { client.json.decodeFromString(ErrorResponse.serializer(), responseBody) }
          .fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
        HttpStatusCode.UnprocessableEntity.value -> return ApiResult.Failure.UnprocessableEntityFailure
        HttpStatusCode.TooManyRequests.value -> return ApiResult.Failure.TooManyRequestsFailure
        in 500..507 -> {
          return ApiResult.Failure.ServerErrorFailure
        }
        else -> {
          // Any status not matched above is reported and the request is sent again, raising
          // retryCount.
          if (retryOnFailure) {
            client.criticalFailure.handle(client.httpFailure(response.status.toString()))
            retryCount += 1
          } else {
            return client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
          }
        }
      }
    }
  }

  companion object
}
