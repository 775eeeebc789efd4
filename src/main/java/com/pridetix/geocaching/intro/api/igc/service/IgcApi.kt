/*
 * Wraps two conversation endpoints of the mobile communication API around a shared GeoClient:
 * reading a conversation's messages, and writing one participant's state with a PUT. Both methods
 * follow the same path. They build an HttpRequestBuilder, add a JSON content type unless GeoClient
 * lists the method as bodiless, and run it as an HttpStatement. Any Set-Cookie header is stored
 * before the status is checked, and then the body is decoded with geoClient.json. Thrown
 * exceptions go to onNetworkFailure, and statuses outside 200–207 go to handleExceptions.
 */
package com.pridetix.geocaching.intro.api.igc.service

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.types.igc.Participant
import com.pridetix.geocaching.intro.types.igc.ParticipantPayload
import com.pridetix.geocaching.intro.types.igc.toParticipantPayload
import com.pridetix.geocaching.intro.util.ApiResult
import conversations.toMessage
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.buildParams
import app.response.EmptyServerResponse

/**
 * Keeps no state of its own; the HTTP client, JSON configuration, cookie storage and failure
 * mapping all come from geoClient.
 */
class IgcApi(private val geoClient: GeoClient) {

    companion object {
        /**
         * Registers contextual serializers for the message, attachment and participant payload
         * types.
         */
        private val serializersModule = SerializersModule {

            contextual(SerializableMessage::class, SerializableMessage.serializer())
            contextual(SerializableAttachment::class, SerializableAttachment.serializer())
            contextual(ParticipantPayload::class, ParticipantPayload.serializer())
        }
    }


    /**
     * Returns up to the server's handling of take messages for one conversation, mapped from the
     * wire type to Message.
     */
    suspend fun loadMessagesFromServer(
        conversationId: String,
        take: Int = 100
    ): ApiResult<List<Message>, NetworkFailure> {

        val requestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            // take goes out as a query parameter; with conversationId "c1" and the default, the
            // request targets the c1 message path with take=100.
            val params = buildParams {
                addParam("take", take)
            }
            buildUrl(path = "mobile/v1/communication/conversation/$conversationId/message", queryParameters = params)
        }

        // run gives the callbacks a target for return@run, so the first branch that returns sets
        // result and skips the rest of the block.
        val result: ApiResult<List<SerializableMessage>, NetworkFailure> = run {
            runCatching {
                // JSON content type is set only when geoClient.methodsWithoutBody does not contain
                // this request's method.
                if (geoClient.methodsWithoutBody.contains(requestBuilder.method).not()) {
                    requestBuilder.contentType(ContentType.Application.Json)
                }
                // Execution happens here, so the content type must already be set above.
                val statement = HttpStatement(requestBuilder, geoClient.httpClient)
                statement.execute()
            }.onFailure { failure ->
                return@run geoClient.onNetworkFailure(
                    e = failure,
                    reportCriticals = false,
                    forcelogout = true
                )

            }.onSuccess { response ->
                // store cookies always
                response.headers[HttpHeaders.SetCookie]?.let {
                    // Cookies are stored even when the status then counts as failure.
                    geoClient.storeCookie(it)
                }

                // if server failure
                if (response.status.value !in 200..<208) {
                    // Only statuses 200 through 207 count as success. Any other status, redirects
                    // included, goes to handleExceptions with reportCriticals false.
                    return@run geoClient.handleExceptions(response, false)
                }

                // An empty body takes a separate branch instead of being decoded as JSON.
                val json = geoClient.getResponseJson(response)

                return@run if (json.isEmpty()) ApiResult.Success(EmptyServerResponse.INSTANCE as List<SerializableMessage>)
                else ApiResult.Success(geoClient.json.decodeFromString<List<SerializableMessage>>(json))
            }
            ApiResult.Failure(NetworkFailure.ServerError)
        }

        // Only the success case is transformed; each SerializableMessage becomes a Message in its
        // original order, and a Failure is returned as it is.
        return when (result) {
            is ApiResult.Success -> {
                val items = result.value.map { message ->
                    message.toMessage()
                }
                ApiResult.Success(items)
            }
            is ApiResult.Failure -> result
        }
    }

    /**
     * Sends the participant as a ParticipantPayload and returns the response body decoded as the
     * same type.
     */
    suspend fun updateParticipantState(
        participant: Participant
    ): ApiResult<ParticipantPayload, NetworkFailure> {
        // Encoding with an explicit serializer yields a plain JSON string, which setBody attaches
        // below.
        val body = geoClient.json.encodeToString(
            ParticipantPayload.serializer(),
            participant.toParticipantPayload()
        )
        val requestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Put
            // Both ids come from the participant, so a Participant with a blank conversationId or
            // accountId produces a path with an empty segment.
            buildUrl(path = "mobile/v1/communication/conversation/${participant.conversationId}/participant/${participant.accountId}")
            setBody(body)
        }
        // Unlike the method above, these returns leave the whole function, because runCatching,
        // onFailure and onSuccess are inline.
        runCatching {
            // The JSON header is added only if PUT is absent from methodsWithoutBody, so the body
            // set above may go out without it.
            if (geoClient.methodsWithoutBody
                    .contains(requestBuilder.method)
                    .not()
            ) requestBuilder.contentType(ContentType.Application.Json)
            val statement = HttpStatement(requestBuilder, geoClient.httpClient)
            statement.execute()
        }.onFailure { failure: Throwable ->
            return geoClient.onNetworkFailure(
                failure,
                false,
                true
            )
        }
            .onSuccess { response: HttpResponse ->

                // store cookies always
                response.headers[HttpHeaders.SetCookie]?.let { setCookieHeader ->
                    geoClient.storeCookie(setCookieHeader)
                }

                // if server failure
                if (response.status.value !in 200..<208) return geoClient.handleExceptions(
                    response,
                    false
                )
                val json = geoClient.getResponseJson(response)
                return when {
                    json.isEmpty() -> ApiResult.Success(EmptyServerResponse.INSTANCE as ParticipantPayload)
                    else -> ApiResult.Success(
                        geoClient.json.decodeFromString(
                            ParticipantPayload.serializer(),
                            json
                        )
                    )
                }
            }

        return ApiResult.Failure(NetworkFailure.ServerError)
    }
}
