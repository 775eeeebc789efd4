/*
 * Room queries over the campaign level table: list every level, list or observe one campaign's
 * levels, fetch one level by id or by campaign plus level number, and set a level's isLocked flag.
 * The plain list read blocks, the Flow read re-emits whenever Room sees the table change, and the
 * rest suspend.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import androidx.room.Dao
import androidx.room.Query
import com.pridetix.geocaching.intro.database.BaseDao
import kotlinx.coroutines.flow.Flow

@Dao
abstract class DigitalTreasureCampaignLevelDao : BaseDao<DigitalTreasureCampaignLevelEntity>() {
    @Query(
        """
            SELECT * FROM digitaltreasurecampaignlevelentity
            """
    )
    abstract suspend fun getAllLevels(): List<DigitalTreasureCampaignLevelEntity>

    @Query(
        """
            SELECT * FROM digitaltreasurecampaignlevelentity
            WHERE parentCampaignId = :campaignId
            """
    )
    /**
     * Not suspend, so it runs on the caller's thread, and Room rejects such reads on the main
     * thread unless the database allows them.
     */
    abstract fun getLevelsForCampaign(campaignId: Int): List<DigitalTreasureCampaignLevelEntity>

    @Query(
        """
        SELECT * FROM digitaltreasurecampaignlevelentity
        WHERE parentCampaignId = :campaignId
    """
    )
    abstract fun observeLevelsForCampaign(campaignId: Int): Flow<List<DigitalTreasureCampaignLevelEntity>>

    @Query(
        """
            SELECT * FROM digitaltreasurecampaignlevelentity
            WHERE levelId = :levelId
            """
    )
    abstract suspend fun getLevelById(levelId: Int): DigitalTreasureCampaignLevelEntity

    @Query(
        """
            SELECT * FROM digitaltreasurecampaignlevelentity
            WHERE parentCampaignId = :campaignId
            AND levelNumber = :levelNumber
            """
    )
    /**
     * levelNumber alone is not a key here, so both it and parentCampaignId must match.
     */
    abstract suspend fun getLevelByNumber(
        campaignId: Int,
        levelNumber: Int
    ): DigitalTreasureCampaignLevelEntity

    @Query(
        """
            UPDATE digitaltreasurecampaignlevelentity
            SET isLocked = :isLocked
            WHERE levelId = :levelId
            """
    )
    /**
     * Changes only the isLocked column, and an id with no row updates nothing.
     */
    abstract suspend fun setLevelLocked(levelId: Int, isLocked: Boolean)
}
