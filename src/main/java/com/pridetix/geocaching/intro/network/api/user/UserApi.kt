/*
 * Sends the backend's two user calls, account creation and account update, through the shared
 * GeoClient. Each method posts its body with the consumer-key header to a fixed path. Each returns
 * an ApiResult holding either the decoded response or a NetworkFailure.
 */
package com.pridetix.geocaching.intro.network.api.user

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.network.buildUrl
import kotlinx.serialization.modules.SerializersModule

class UserApi(private val geoClient: GeoClient) {

    companion object {
        /**
         * Registers both body types as contextual, so a serializer configured with this module can
         * encode them.
         */
        val serializersModule = SerializersModule {
            contextual(CreateUserBody::class, CreateUserBody.serializer())
            contextual(UpdateUserBody::class, UpdateUserBody.serializer())
        }
    }

    /**
     * On success, creation returns a UserLoginResponse rather than an empty body.
     */
    suspend fun createNewUser(body: CreateUserBody): ApiResult<UserLoginResponse, NetworkFailure> {
        // The body is sent as JSON; the client maps errors and decodes the response.
        return geoClient.post(body = body) {
            headers.append("x-consumer-key", geoClient.buildEnvironment.consumerKey)
            buildUrl(path = "/mobile/v1/_users")
        }
    }

    /**
     * On success, update returns only an EmptyResponse.
     */
    suspend fun updateUser(body: UpdateUserBody): ApiResult<EmptyResponse, NetworkFailure> {
        return geoClient.post(body = body) {
            headers.append("x-consumer-key", geoClient.buildEnvironment.consumerKey)
            buildUrl(path = "/mobile/v1/user/update")
        }
    }
}
