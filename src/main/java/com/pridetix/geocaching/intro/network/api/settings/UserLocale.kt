/*
 * Serializable model pairing locale and country strings under JSON keys locale and country.
 */
package com.pridetix.geocaching.intro.network.api.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserLocale(
    @SerialName("locale") val locale: String,
    @SerialName("country") val country: String
)
