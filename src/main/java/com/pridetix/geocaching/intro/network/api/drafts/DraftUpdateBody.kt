/*
 * Serializable body for updating a draft; the logged date is carried as a plain, unparsed string.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import kotlinx.serialization.Serializable

@Serializable
data class DraftUpdateBody(
    val referenceCode: String,
    val logTypeId: Int,
    val note: String,
    val dateLoggedUtc: String,
    val useFavoritePoint: Boolean,
)
