package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao
import entity.DigitalTreasureCampaign2
import java.util.Date

@Dao
abstract class DigitalTreasureCampaignDao : BaseDao<DigitalTreasureCampaign2>() {

  // Returns -1 when the campaign already exists
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  abstract suspend fun createCampaign(campaign: DigitalTreasureCampaign2): Long

  /**
   * Only the date columns and seed are written. Every other column keeps its stored value.
   */
  @Query(
    """
    UPDATE digital_treasure_campaigns SET campaignDateDay = :cd, campaignDateWeek = :cw,
    campaignStartDate = :csd, campaignEndDate = :ced, promoStartDate = :psd,
    promoEndDate = :ped, seedDate = :sd WHERE campaign_id = :ci
    """
  )
  /**
   * A null sd writes NULL into seedDate.
   */
  abstract suspend fun updateCampaignDates(ci: Int, cd : Int, cw: Int, csd : Date, ced : Date, psd : Date, ped : Date, sd : Date?)


  @Query("SELECT * FROM digital_treasure_campaigns WHERE campaign_id = :campaignId")
  abstract suspend fun getCampaignById(campaignId: Int): DigitalTreasureCampaign2?

  @Query("SELECT * FROM digital_treasure_campaigns")
  abstract suspend fun getAllCampaigns(): List<DigitalTreasureCampaign2>

  @Query("DELETE FROM digital_treasure_campaigns WHERE campaign_id = :campaignId")
  abstract suspend fun clearCampaign(campaignId : Int)

  @Query("DELETE FROM digital_treasure_campaigns")
  abstract suspend fun deleteAll()

  /**
   * The transaction keeps the insert attempt and the follow-up update atomic.
   */
  @Transaction
  open suspend fun upsertDigitalTreasureCampaign(item: DigitalTreasureCampaign2) {
    // If the row already exists, the ignored insert returns -1. Only then are the dates copied
    // onto the stored row.
    if (createCampaign(item) == -1L) {
      updateCampaignDates(item.campaignId, item.campaignDateDay, item.campaignDateWeek, item.campaignStartDate, item.campaignEndDate, item.promoStartDate, item.promoEndDate, item.seedDate)
    }
  }
}
