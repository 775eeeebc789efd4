/*
 * Serializable geocache note that toApiNote turns into the GeocacheNote type of another package,
 * parsing its UTC timestamp strings on the way.
 */
package com.pridetix.geocaching.intro.network.api.lists

import com.pridetix.geocaching.intro.util.parseUtcDateTime
import kotlinx.serialization.Serializable

@Serializable
data class GeocacheNote(
    val noteOwner: AccountReference,
    val dateTimeCreatedUtc: String,
    val dateTimeUpdatedUtc: String,
    val geocache: GeocacheReference,
    val noteText: String
) {
    /**
     * Both timestamp strings must parse, since a null parse result makes !! throw; the geocache
     * reference is unwrapped to its code, and noteOwner is not carried over.
     */
    fun toApiNote() = com.welviro.api.geocache.GeocacheNote(
        dateTimeCreatedUtc.parseUtcDateTime()!!,
        dateTimeUpdatedUtc.parseUtcDateTime()!!,
        com.welviro.api.geocache.GeocacheNote.GeocacheReference(geocache.referenceCode),
        noteText
    )
}
