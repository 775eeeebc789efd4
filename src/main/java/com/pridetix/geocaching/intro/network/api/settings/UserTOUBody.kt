/*
 * Serializable model of two strings, touDateAccepted and touEtag; the date is kept as unparsed
 * text.
 */
package com.pridetix.geocaching.intro.network.api.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserTOUBody(
    @SerialName("touDateAccepted") val touDateAccepted: String,
    @SerialName("touEtag") val touEtag: String
)
