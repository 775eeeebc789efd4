/*
 * Room query methods for reading and removing stored marketing campaigns; other operations come
 * from BaseDao.
 */
package com.pridetix.geocaching.intro.database.marketing

import androidx.room.Dao
import androidx.room.Query
import com.pridetix.geocaching.intro.database.BaseDao

@Dao
abstract class MarketingCampaignDao : BaseDao<MarketingCampaignEntity>() {
    /**
     * Returns an empty list when the table has no rows.
     */
    @Query("SELECT * FROM marketing_campaigns")
    abstract suspend fun getAllCampaigns(): List<MarketingCampaignEntity>

    /**
     * Deleting an id that has no row changes nothing.
     */
    @Query("DELETE FROM marketing_campaigns WHERE campaignId = :campaignId")
    abstract suspend fun deleteCampaign(campaignId: Int)
}
