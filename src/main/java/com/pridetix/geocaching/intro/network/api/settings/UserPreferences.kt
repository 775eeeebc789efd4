/*
 * Serializable model holding two nested objects, read from the capitalized JSON keys
 * EmailPreferences and Communication.
 */
package com.pridetix.geocaching.intro.network.api.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserPreferences(
    @SerialName("EmailPreferences") val emailPreferences: EmailPreference,
    @SerialName("Communication") val communication: Communication
)
