/*
 * Serializable request body for creating a draft, where the geocache reference is written under
 * the key "geocache" and the log type is sent as its numeric id.
 */
package com.welviro.ktor.drafts

import com.pridetix.geocaching.intro.network.api.drafts.GeocacheReference
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DraftCreateBody(
    @SerialName("geocache")
    val geocacheReference: GeocacheReference,
    val guid: String,
    val logTypeId: Int,
    val note: String,
    val dateLoggedUtc: String,
    val useFavoritePoint: Boolean
)
