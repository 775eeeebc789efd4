/*
 * Holds one draft log for a geocache list item, with the log type as an enum, the note, the logged
 * time as a UTC string, an image count and a favorite-point flag.
 */
package com.welviro.ktor.drafts

import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2

data class Draft(
    val referenceCode: String,
    val geocacheListItem: GeocacheListItem2,
    val isArchived: Boolean,
    val imageCount: Int,
    val guid : String,
    val logType: LogType,
    val note: String,
    val dateLoggedUtc: String,
    val useFavoritePoint: Boolean
)
