/*
 * Wraps push-token calls to the device FCM registration path through GeoClient. Deregistration
 * sends a DELETE with a bearer Authorization header and the token in the query string.
 * Registration POSTs a RegisterDeviceBody. Both set reportCriticals and build the URL inside a
 * trailing lambda.
 */
package com.pridetix.geocaching.intro.network.api.push

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.http.HttpHeaders
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.buildParams

class DeviceRegistrationApi(private val geoClient: GeoClient) {
    suspend fun deregisterDevice(
        registrationToken: String,
        bearerToken: String
    ): ApiResult<EmptyResponse, NetworkFailure> {
        // The Authorization value is the lowercase word "bearer", a space, then the token as
        // given.
        return geoClient.delete(
            headers = { append(HttpHeaders.Authorization, "bearer $bearerToken") },
            reportCriticals = true
        ) {
            buildUrl(
                path = "/mobile/v1/device/registration/fcm",
                queryParameters = buildParams {
                    // The token goes in the query string, so this DELETE sends no body.
                    addParam("registrationToken", registrationToken)
                }
            )
        }
    }

    suspend fun registerDevice(body: RegisterDeviceBody): ApiResult<EmptyResponse, NetworkFailure> {
        return geoClient.post(
            body = body,
            reportCriticals = true
        ) {
            buildUrl(path = "/mobile/v1/device/registration/fcm")
        }
    }

    companion object {
        val serializersModule = SerializersModule {
            // Contextual registration lets a format configured with this module find
            // RegisterDeviceBody's serializer.
            contextual(RegisterDeviceBody::class, RegisterDeviceBody.serializer())
        }
    }
}
