package com.pridetix.geocaching.intro.network.api.push

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.NetworkResult
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import query.applyUrlParts
import com.pridetix.geocaching.intro.network.buildParams

class DeviceRegistrationApi(private val geoClient: GeoClient) {
    /**
     * Unlike registerDevice, this passes an explicit bearer token to geoClient.
     */
    suspend fun deregisterDevice(
        registrationToken: String,
        bearerToken: String
    ): NetworkResult<EmptyResponse, NetworkFailure> {
        return geoClient.delete(
            includeDeviceId = false,
            includeReporter = true,
            bearerToken = bearerToken
        ) {
            applyUrlParts(
                path = "/mobile/v1/device/registration/fcm",
                queryParams = buildParams {
                    // The DELETE carries the token as a query parameter rather than a body, on the
                    // same path registerDevice posts to.
                    addParam("registrationToken", registrationToken)
                }
            )
        }
    }

    suspend fun registerDevice(body: RegisterDeviceBody): NetworkResult<EmptyResponse, NetworkFailure> {
        return geoClient.post(
            body = body,
            includeDeviceId = false,
            includeReporter = true
        ) {
            applyUrlParts(path = "/mobile/v1/device/registration/fcm")
        }
    }

    companion object {
        val serializersModule = SerializersModule {
            // Registers the serializer for lookup by class, so code resolving RegisterDeviceBody
            // contextually can serialize it.
            contextual(RegisterDeviceBody::class, RegisterDeviceBody.serializer())
        }
    }
}
