package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import com.pridetix.geocaching.intro.campaigns.WOWStaticData
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity
import com.pridetix.geocaching.intro.network.api.campaigns.CampaignLevel
import com.pridetix.geocaching.intro.network.api.campaigns.CampaignSet
import com.pridetix.geocaching.intro.network.api.campaigns.DigitalTreasure
import com.pridetix.geocaching.intro.network.api.campaigns.DigitalTreasureCampaign
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import java.util.Date

/**
 * Which parts of a campaign from the server are stored: a level with a readable start date, a set
 * that holds treasures, a treasure that needs collecting.
 */
object CampaignEligibility {
    fun CampaignLevel.isLevelEligible(): Boolean = startDateUtc.parseUtcDateTime() != null
    fun CampaignSet.isSetEligible(): Boolean = treasures.isNotEmpty()
    fun DigitalTreasure.isTreasureEligible(): Boolean = numberTreasureRequired > 0
}

/** A stored treasure that a find of a cache can collect, in its campaign. */
data class CollectibleTreasure(val treasure: DigitalTreasureEntity, val campaignId: Int)

/** An active campaign's banner for one cache, with the treasures that the cache holds in it. */
data class CampaignBannerState(val campaignId: Int, val treasures: List<TreasureItem>) {
    data class TreasureItem(
        val type: WOWStaticData,
        val isCollected: Boolean,
        val numberCollected: Int,
        val numberRequired: Int
    )
}

/**
 * Which digital treasure campaigns from the server are written to the database: those with a
 * readable start date that are not over yet (their last date, post-end, else grace-end, else end,
 * is absent or still ahead). A stored campaign that is over but still sent is left as stored.
 */
object DigitalTreasureCampaignFilter {
    fun DigitalTreasureCampaign.shouldStore(now: Date = Date()): Boolean {
        if (startDateUtc.parseUtcDateTime() == null) return false
        val lastDate = (postEndDateUtc ?: graceEndDateUtc ?: endDateUtc)?.parseUtcDateTime()
        return lastDate == null || !lastDate.before(now)
    }
}
