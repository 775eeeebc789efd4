/*
 * Pairs a campaign id with a treasure id; deserialization requires both values to be present.
 */
package com.welviro.ktor.geocaches

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

// Digital Treasure Summary data class
@Serializable data class DigitalTreasureSummary
internal constructor(
    @Required val campaignId: Int,
    @Required val treasureId: Int
)
