/*
 * Holds a treasure summary together with the purgeable flag and lastModified time that writeToDB
 * copies into each stored row.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import com.welviro.ktor.geocaches.DigitalTreasureSummary

data class TreasureAndStatus(
    val treasure: DigitalTreasureSummary,
    val purgeable: Boolean,
    val lastModified: Long
)
