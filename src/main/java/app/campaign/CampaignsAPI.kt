/*
 * Fetches the campaign list from the mobile campaigns endpoint and maps the outcome onto
 * GeoResult, retrying only after SSL or connection-refused errors. Each pass through the loop
 * sends one GET through the shared geoClient, stores any Set-Cookie header as the user token, then
 * turns the status code into a success or a typed failure. Successful bodies and 403/409 error
 * bodies are decoded with contextual serializers looked up in the client's serial module;
 * campaignModule registers the one for GetCampaignsResponse.
 */
package app.campaign

import app.geo.client.GeoResult
import app.geo.client.SuccessfulEmptyResponse
import app.geo.client.apiUrl
import app.geo.client.geoClient
import app.oauth.ErrorBody
import io.ktor.client.request.get
import io.ktor.client.statement.HttpStatement
import io.ktor.util.toByteArray
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerializersModule
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Registers GetCampaignsResponse as a contextual type so that a getContextual lookup for that
 * class can find its serializer.
 */
internal val campaignModule = SerializersModule {
    contextual(GetCampaignsResponse::class, GetCampaignsResponse.serializer())
}

/**
 * Returns on the first attempt that gets any HTTP response; only SSL and ConnectException failures
 * loop, so at most three requests go out.
 */
suspend fun CampaignsApi.getCampaignsFromServer(): GeoResult<GetCampaignsResponse, GeoResult.Failure> {
    val client = geoClient
    val retryMaxCount = 3
    // Fixed at true, so every critical failure below is reported before it is returned.
    val throwOnCriticalFailure = true
    for (i in 0 until retryMaxCount) {
        val response = try {
            // Back off before every attempt after the first one
            if (i > 0) {
                // Attempt i waits 500 * (i / 2 + 1) ms with integer division: i=1 gives 500
                // ms, i=2 gives 1000 ms.
                delay((500.0 * (i / 2 + 1)).toLong())
            }
            val httpResponse: HttpStatement = client.httpClient.get {
                apiUrl(path = "/mobile/v1/campaigns")
            }

            httpResponse.execute()
        } catch (ex: SocketTimeoutException) {
            // Timeouts and unknown hosts end the call at once, with no retry.
            return GeoResult.Failure.Timeout
        } catch (ex: UnknownHostException) {
            return GeoResult.Failure.NoConnection
        } catch(ex: IOException) {
            // Other IOExceptions map to ServerError, while SSL and connect errors retry until the
            // third attempt (i = 2) fails and then give RetryLimitExceeded.
            when(ex) {
                is SSLHandshakeException, is SSLException, is ConnectException -> {
                    if (i == retryMaxCount - 1) {
                        return GeoResult.Failure.RetryLimitExceeded
                    }
                }
                else -> {
                    return GeoResult.Failure.ServerError
                }
            }
            // Skips the response handling so the next iteration backs off and sends the request
            // again.
            continue
        } catch (ex: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the Throwable catch
            // below.
            throw ex
        } catch(ex: Throwable) {
            // Any other exception is reported and then returned as the client's critical failure,
            // with the exception as its cause.
            if (throwOnCriticalFailure) {
                client.getCriticalFailure().report(ex)
            }
            return client.getCriticalFailure().also { it.withCause(ex) }
        }

        // The cookie is saved before the status check, so error responses also update the token.
        response.headers["Set-Cookie"]?.let { client.setUserToken(it) }

        // The whole body is read as text up front because both the success branch and the error
        // branches may parse it.
        val body = response.content.toByteArray().decodeToString()

        val code = response.status.value

        when (code) {

            in 200..207 -> {
                // An empty 2xx body, for example from a 204, yields SuccessfulEmptyResponse
                // instead of being parsed.
                if (body.isEmpty()) {
                    return GeoResult.Success(SuccessfulEmptyResponse as GetCampaignsResponse)
                } else {
                    // Responses are decoded with the serializer registered in the client's module
                    val serializer = client.serialModule.getContextual(GetCampaignsResponse::class)
                        ?: throw SerializationException("No contextual serializer found for type ${GetCampaignsResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                    return GeoResult.Success(client.json.parse(serializer, body))
                }
            }

            else -> when (code) {
                404 -> return GeoResult.Failure.NotFound
                401 -> return GeoResult.Failure.Unauthorized
                // A 403 body is parsed as ErrorBody, and its code picks the Forbidden variant; a
                // body that isn't one is returned as a critical failure.
                403 -> {
                    val errorSerializer = client.serialModule.getContextual(ErrorBody::class)
                        ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                    return runCatching {
                        client.json.parse(
                            errorSerializer,
                            body,
                        )
                    }.fold({ GeoResult.Failure.Forbidden.fromCode(it.code) }, { client.getCriticalFailure().withCause(it) })
                }
                400 -> return GeoResult.Failure.BadRequest
                422 -> return GeoResult.Failure.UnprocessableEntity
                // Parses the body as ErrorBody, as for 403, but its code selects a Conflict
                // variant instead.
                409 -> {
                    val errorSerializer = client.serialModule.getContextual(ErrorBody::class)
                        ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                    return runCatching {
                        client.json.parse(
                            errorSerializer,
                            body,
                        )
                    }.fold({ GeoResult.Failure.Conflict.fromCode(it.code) }, { client.getCriticalFailure().withCause(it) })
                }
                429 -> return GeoResult.Failure.TooManyRequests
                in 500..507 -> return GeoResult.Failure.ServerError
                else -> {
                    // Unlisted statuses, for example 302 or 418, are reported and returned as a
                    // critical failure whose cause is built from the status text.
                    if (throwOnCriticalFailure) {
                        client.getCriticalFailure().report(client.createException(response.status.toString()))
                    }
                    return client.getCriticalFailure().also { it.withCause(client.createException(response.status.toString())) }
                }
            }
        }
    }
    // Not reached in practice: the last SSL or connection failure returns inside the loop.
    return GeoResult.Failure.ServerError
}
