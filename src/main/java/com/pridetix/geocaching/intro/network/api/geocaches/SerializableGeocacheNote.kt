/*
 * Models a geocache note whose owner and geocache are each a Reference holding only a code;
 * timestamps stay plain strings, and every field is required.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

@Serializable
data class SerializableGeocacheNote(
    val noteOwner: Reference,
    val dateTimeCreatedUtc: String,
    val dateTimeUpdatedUtc: String,
    val geocache: Reference,
    val noteText: String
) {
    @Serializable
    data class Reference(
        val referenceCode: String
    )
}
