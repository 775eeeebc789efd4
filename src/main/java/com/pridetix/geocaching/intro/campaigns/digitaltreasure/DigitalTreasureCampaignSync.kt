package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignLevelEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignSetEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity
import com.pridetix.geocaching.intro.network.api.campaigns.DigitalTreasureCampaign
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import java.util.Date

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

/**
 * Inserts or updates the campaign row, then its levels, their sets and the sets' treasures. The
 * campaign's opt-in stays as stored (see DigitalTreasureCampaignDao.upsertDigitalTreasureCampaign);
 * the collected counts come from the server.
 */
suspend fun DigitalTreasureCampaignRepo.upsertDigitalTreasureCampaignIntoDB(campaign: DigitalTreasureCampaign) {
    // The campaign's own completion souvenir is the one that follows its last level.
    val lastLevelId = campaign.levels.maxByOrNull { it.levelNumber }?.levelId
    val campaignSouvenirId = campaign.completionSouvenirs.firstOrNull { it.previousLevelId == lastLevelId }?.souvenirId
    database.digitalTreasureCampaignDao().upsertDigitalTreasureCampaign(
        DigitalTreasureCampaignEntity(
            campaign.ordinal,
            campaign.campaignId,
            campaign.campaignLevelUnlocked,
            campaign.preStartDateUtc?.parseUtcDateTime(),
            campaignSouvenirId,
            requireNotNull(campaign.startDateUtc.parseUtcDateTime()),
            campaign.endDateUtc?.parseUtcDateTime(),
            campaign.graceEndDateUtc?.parseUtcDateTime(),
            campaign.postEndDateUtc?.parseUtcDateTime(),
            false
        )
    )
    campaign.levels.forEach { level ->
        database.digitalTreasureCampaignLevelDao().upsert(
            DigitalTreasureCampaignLevelEntity(
                campaign.campaignId,
                level.levelId,
                level.levelNumber,
                level.completionSouvenirId,
                !level.isUnlocked,
                level.startDateUtc.parseUtcDateTime(),
                level.endDateUtc?.parseUtcDateTime()
            )
        )
        level.sets.forEach { set ->
            database.digitalTreasureCampaignSetDao().upsert(DigitalTreasureCampaignSetEntity(set.setId, level.levelId, set.name))
            set.treasures.forEach { treasure ->
                database.digitalTreasureDao().upsert(
                    DigitalTreasureEntity(treasure.id, set.setId, treasure.numberTreasureCollected, treasure.numberTreasureRequired)
                )
            }
        }
    }
}
