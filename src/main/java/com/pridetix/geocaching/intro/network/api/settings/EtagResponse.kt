/*
 * Serializable model reading the JSON key touEtag into a string.
 */
package com.pridetix.geocaching.intro.network.api.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EtagResponse(@SerialName("touEtag") val touEtag: String)
