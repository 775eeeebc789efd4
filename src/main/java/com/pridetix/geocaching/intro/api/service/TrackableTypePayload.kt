/*
 * Serializable trackable-type payload; imageName defaults to null when absent, and toTrackableType
 * maps the payload into the Trackable.TrackableType domain type.
 */
package com.pridetix.geocaching.intro.api.service

import com.pridetix.geocaching.intro.types.Trackable
import kotlinx.serialization.Serializable

@Serializable
data class TrackableTypePayload(val id: Int, val imageName: String? = null) {
    fun toTrackableType() = Trackable.TrackableType(id, imageName)
}
