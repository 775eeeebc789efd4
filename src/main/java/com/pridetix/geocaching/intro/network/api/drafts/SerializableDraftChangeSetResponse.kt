/*
 * Deserialized list of draft responses; only data is public, while token and total stay private.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import kotlinx.serialization.Serializable

@Serializable
data class SerializableDraftChangeSetResponse (
    private val token: String,
    private val total: Int,
    val data: List<SerializableDraftResponse>
) {

}
