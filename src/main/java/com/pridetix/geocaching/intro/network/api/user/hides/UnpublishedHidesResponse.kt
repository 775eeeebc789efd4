/*
 * Serializable wrapper that pairs a total count with a list of HideData entries.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import kotlinx.serialization.Serializable

@Serializable
internal data class UnpublishedHidesResponse(
    val total: Int,
    val data: List<HideData>
)
