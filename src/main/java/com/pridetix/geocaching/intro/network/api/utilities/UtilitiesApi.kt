/*
 * Sends account-utility requests through a shared GeoClient. Each suspend method picks an HTTP
 * method, may encode a JSON body, and passes a lambda that builds the endpoint URL. It returns the
 * client's ApiResult of EmptyResponse or NetworkFailure. The companion registers UserEmail's
 * serializer contextually.
 */
package com.pridetix.geocaching.intro.network.api.utilities

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.http.HttpMethod
import kotlinx.serialization.encodeToString
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.buildParams

class UtilitiesApi(private val geoClient: GeoClient) {

    companion object {
        /**
         * Maps UserEmail to its generated serializer for contextual lookup by any Json configured
         * with this module.
         */
        val serializersModule = SerializersModule {
            contextual(UserEmail::class, UserEmail.serializer())
        }
    }

    /**
     * Unlink the supplied OAuth provider from the user's account.
     * - Parameters:
     *   - provider: The unique identification of the provider to be removed.
     */
    suspend fun unlinkOAuthAccount(
        provider: OAuthProvider,
    ): ApiResult<EmptyResponse, NetworkFailure> {
        return geoClient.request<EmptyResponse>(HttpMethod.Delete) {
            buildUrl(
                path = "/mobile/v1/utilities/oauth/unlinkaccount",
                queryParameters = buildParams {
                    // The provider travels only as its id in the providerTypeId query parameter,
                    // so this DELETE carries no body.
                    addParam("providerTypeId", provider.id)
                },
            )
        }
    }

    /**
     * Upsert the user's primary email address.
     * - Parameters:
     *   - emailAddress: Email address.
     */
    suspend fun upsertPrimaryEmail(
        emailAddress: String,
    ): ApiResult<EmptyResponse, NetworkFailure> {
        // Encoding uses the client's own Json settings, so the body is an object with a single
        // email field.
        val body = geoClient.json.encodeToString(UserEmail(emailAddress))
        return geoClient.request<EmptyResponse>(HttpMethod.Post, body) {
            buildUrl(path = "/mobile/v1/utilities/users/primaryEmail")
        }
    }
}
