/*
 * Serializable body pairing an account's name and password with an OAuth provider id and access
 * token.
 */
package com.pridetix.geocaching.intro.network.api.oauth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The username field is encoded under the key handle.
 */
@Serializable
data class OAuthLinkAccountRequestBody(
    @SerialName(value = "handle") val username : String,
    val password: String,
    val providerTypeId: Int,
    val oAuthAccessToken: String
)
