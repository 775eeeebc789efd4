/*
 * Serializable login request body holding an OAuth provider id and access token.
 */
package com.pridetix.geocaching.intro.network.api.oauth

import kotlinx.serialization.Serializable

@Serializable
data class OAuthProviderLoginRequestBody(val providerTypeId: Int, val oAuthAccessToken: String)
