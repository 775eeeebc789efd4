/*
 * Serializable paged result pairing a total count with a list of DraftImage entries.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import kotlinx.serialization.Serializable

@Serializable
data class DraftImagePagedResponse(
    val total: Int,
    val data: List<DraftImage>
)
