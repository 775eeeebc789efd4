/*
 * Serialized form of one draft as received; its property names serve as the serialized keys, and
 * toDraft maps it to Draft.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.network.api.geocaches.SerializableGeocacheListItem
import kotlinx.serialization.Serializable

@Serializable
data class SerializableDraftResponse (
    private val referenceCode: String,
    private val geocache: SerializableGeocacheListItem,
    private val isArchived: Boolean,
    private val imageCount: Int,
    private val guid: String,
    private val logTypeId: Int,
    private val note: String,
    private val dateLoggedUtc: String,
    private val useFavoritePoint: Boolean
) {

    /**
     * Copies fields one to one, converting only the nested geocache and the numeric logTypeId into
     * LogType.
     */
    fun toDraft() : Draft {
        // The named logType sits in its own position, so Kotlin still allows the positional
        // arguments after it.
        return Draft(
            referenceCode,
            geocache.toGeocacheListItem(),
            isArchived,
            imageCount,
            guid,
            logType = LogType.fromId(logTypeId),
            note,
            dateLoggedUtc,
            useFavoritePoint
        )
    }
}
