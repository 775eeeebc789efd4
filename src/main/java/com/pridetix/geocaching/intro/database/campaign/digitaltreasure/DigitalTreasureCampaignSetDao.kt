/*
 * Room reads over the campaign set table: one set by its setId, or every set whose parentLevelId
 * points at a given level.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import androidx.room.Dao
import androidx.room.Query
import com.pridetix.geocaching.intro.database.BaseDao

@Dao
abstract class DigitalTreasureCampaignSetDao :
    BaseDao<DigitalTreasureCampaignSetEntity>() {
    @Query(
        """
            SELECT * FROM digitaltreasurecampaignsetentity
            WHERE setId = :setId
            """
    )
    abstract suspend fun getSetById(setId: Int): DigitalTreasureCampaignSetEntity

    @Query(
        """
            SELECT * FROM digitaltreasurecampaignsetentity
            WHERE parentLevelId = :levelId
            """
    )
    /**
     * Returns an empty list when the level has no sets.
     */
    abstract suspend fun getSetsForLevel(levelId: Int): List<DigitalTreasureCampaignSetEntity>

}
