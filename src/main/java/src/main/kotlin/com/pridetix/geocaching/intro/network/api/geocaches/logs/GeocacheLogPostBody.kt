/*
 * Request body for posting a log, where favorited and patchedDraftCode have defaults that callers
 * may leave out.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import kotlinx.serialization.Serializable

@Serializable
data class GeocacheLogPostBody(
    val text: String,
    val loggedDateUtc: String,
    val guid: String,
    val logTypeId: Int,
    val favorited: Boolean = false,
    val patchedDraftCode: String? = null
)
