/*
 * Serializable response that pairs a total count with a list of TrackableData items.
 */
package com.pridetix.geocaching.intro.api.service

import kotlinx.serialization.Serializable

@Serializable
data class TrackableResponse(val total: Int, val data: List<TrackableData>)
