/*
 * Wraps a library feature-flag fetch and converts its result into the app's own ApiResult and
 * NetworkFailure types. getFeatureFlags sends the given request body with the library's default
 * config. A success passes the response value through, four specific library failures map
 * one-to-one onto NetworkFailure cases, and every other failure becomes ServerError.
 */
package com.pridetix.geocaching.intro.network.api.launchdarkly

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.welviro.ktor.launchdarkly.LaunchDarklyConfig
import com.welviro.ktor.launchdarkly.getFeatureFlags as fetchFeatureFlags
import kotlinx.serialization.modules.SerializersModule

class LaunchDarklyApi {

    suspend fun getFeatureFlags(
        flags: LaunchDarklyRequestBody,
    ): ApiResult<LaunchDarklyResponse, NetworkFailure> {
        // The objects in the branches below are matched by equality, not by type, so each stands
        // for one specific failure value.
        return when (val result = fetchFeatureFlags(LaunchDarklyConfig.Default, flags)) {
            is com.welviro.ktor.ApiResult.Success -> ApiResult.Success(result.value)
            com.welviro.ktor.ApiResult.Failure.TimeoutFailure -> ApiResult.Failure(NetworkFailure.Timeout)
            com.welviro.ktor.ApiResult.Failure.NoConnectionFailure -> ApiResult.Failure(NetworkFailure.NoConnection)
            com.welviro.ktor.ApiResult.Failure.RetryLimitFailure -> ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
            com.welviro.ktor.ApiResult.Failure.UnauthorizedFailure -> ApiResult.Failure(NetworkFailure.Unauthorized)
            else -> ApiResult.Failure(NetworkFailure.ServerError)
        }
    }

    companion object {
        /**
         * Registers contextual serializers so that the request and response types can be resolved
         * through this module.
         */
        internal val serializersModule = SerializersModule {
            contextual(LaunchDarklyRequestBody::class, LaunchDarklyRequestBody.serializer())
            contextual(LaunchDarklyResponse::class, LaunchDarklyResponse.serializer())

        }
    }
}
