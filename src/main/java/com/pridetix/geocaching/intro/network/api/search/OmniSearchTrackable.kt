/*
 * Decoded trackable hit from an omni search reply, mapped into the app's TrackableResult.
 */
package com.pridetix.geocaching.intro.network.api.search

import com.pridetix.geocaching.intro.search.TrackableResult
import kotlinx.serialization.Serializable

@Serializable
data class OmniSearchTrackable(
    private val referenceCode: String,
    private val trackingCode: String? = null,
    private val name: String,
    private val imageUrl: String,
    private val isPrivateNumberMatch: Boolean
) : OmniSearchBase() {

    /**
     * Arguments are passed by position, so they must match TrackableResult's parameter order.
     * trackingCode stays null when the JSON omits it, and the caller supplies the total.
     */
    fun toTrackableResult(total: Int) = TrackableResult(
        referenceCode,
        trackingCode,
        name,
        imageUrl,
        isPrivateNumberMatch,
        total
    )
}
