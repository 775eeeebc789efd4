/*
 * Holds one log draft in the app's own form, built from the server's serialized draft by
 * SerializableDraftResponse.toDraft.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2

/**
 * Dates stay as the UTC strings received, and isArchived can only be read inside this class.
 */
data class Draft(
    val referenceCode: String,
    val geocacheListItem: GeocacheListItem2,
    private val isArchived: Boolean,
    val imageCount: Int,
    val guid: String,
    val logType: LogType,
    val note: String,
    val dateLoggedUtc: String,
    val useFavoritePoint: Boolean,
) {

}
