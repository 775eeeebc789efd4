/*
 * Account-creation body carrying an OAuth access token; providerTypeId is serialized under the key
 * oAuthProviderId, and both consent flags default to true.
 */
package com.welviro.ktor.oauth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class OAuthCreateAccountBody(
    val oAuthAccessToken: String,
    @SerialName("oAuthProviderId") val providerTypeId: Int,
    val username: String,
    val locale: String,
    val agreeToReceiveCompanyRelatedInformation: Boolean = true,
    val subscribeToWeeklyNewsletter: Boolean = true,
)
