/*
 * Defines the JSON body that is serialized when a geocache log is posted.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import kotlinx.serialization.Serializable

/**
 * If the caller leaves them out, favorited defaults to false and patchedDraftCode to null.
 */
@Serializable
data class GeocacheLogPostBody(
    val text: String,
    val loggedDateUtc: String,
    val guid: String,
    val logTypeId: Int,
    val favorited: Boolean = false,
    val patchedDraftCode: String? = null
)
