/*
 * Serializable request body that creates a new account from an OAuth access token.
 */
package com.pridetix.geocaching.intro.network.api.oauth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Kotlin field providerTypeId is encoded as oAuthProviderId, and both opt-in flags default to
 * true.
 */
@Serializable
data class OAuthCreateAccountBody(
        val oAuthAccessToken: String,
        @SerialName("oAuthProviderId") val providerTypeId: Int,
        val username: String,
        val locale: String,
        val agreeToReceiveCompanyRelatedInformation: Boolean = true,
        val subscribeToWeeklyNewsletter: Boolean = true
)
