package com.pridetix.geocaching.intro.network.api.launchdarkly

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.serialization.modules.SerializersModule
import query.geoClient

class LaunchDarklyApi {

    suspend fun getFeatureFlags(
        flags: LaunchDarklyRequestBody,
    ): ApiResult<LaunchDarklyResponse, NetworkFailure> {
        return geoClient.postJson(
            path = "/mobile/v1/user/flags",
            body = flags,
            includeAuth = true,
        )
    }

    companion object {
        /**
         * Registers both body types as contextual serializers, so a Json built with this module
         * can find their serializers by class.
         */
        internal val serializersModule = SerializersModule {
            contextual(LaunchDarklyRequestBody::class, LaunchDarklyRequestBody.serializer())
            contextual(LaunchDarklyResponse::class, LaunchDarklyResponse.serializer())

        }
    }
}
