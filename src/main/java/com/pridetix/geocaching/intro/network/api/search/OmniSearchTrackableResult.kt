/*
 * Decoded trackable section of an omni search reply, pairing the total hit count with its
 * trackable entries.
 */
package com.pridetix.geocaching.intro.network.api.search

import kotlinx.serialization.Serializable

@Serializable
data class OmniSearchTrackableResult(
    private val category: String,
    val total: Int,
    val data: List<OmniSearchTrackable>
) : OmniSearchGenericParent()
