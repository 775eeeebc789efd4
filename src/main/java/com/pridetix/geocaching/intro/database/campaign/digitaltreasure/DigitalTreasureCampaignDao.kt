/*
 * Keeps Room rows for digital treasure campaigns, keyed by campaignId. Writes arrive through
 * upsertDigitalTreasureCampaign. It first tries an insert that ignores conflicts. When the row
 * already exists, it runs the update query instead. That query rewrites every column except
 * userHasOptedIn, so the user's choice is kept. Only updateUserOptInStatus changes that column.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao
import java.util.Date

@Dao
abstract class DigitalTreasureCampaignDao : BaseDao<DigitalTreasureCampaignEntity>() {

  // Returns -1 when the campaign already exists
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  abstract suspend fun createCampaign(campaign: DigitalTreasureCampaignEntity): Long

  /**
   * Every column except userHasOptedIn is written, so the user's opt-in stays as stored.
   */
  @Query(
    """
    UPDATE digital_treasure_campaigns SET ordinal = :ordinal, campaignLevelUnlocked = :lu,
    preStartDateUtc = :psd, completionSouvenirId = :souvenirId, startDateUtc = :sd,
    endDateUtc = :ed, graceEndDateUtc = :ged, postEndDateUtc = :ped WHERE campaignId = :ci
    """
  )
  /**
   * A null date or souvenir id writes NULL into its column.
   */
  abstract suspend fun updateCampaignDates(ordinal: Int, ci: Int, lu: Int, psd : Date?, souvenirId: Int?, sd : Date, ed : Date?, ged : Date?, ped : Date?)


  @Query("SELECT * FROM digital_treasure_campaigns WHERE campaignId = :campaignId")
  abstract suspend fun getCampaignById(campaignId: Int): DigitalTreasureCampaignEntity?

  @Query("SELECT * FROM digital_treasure_campaigns")
  abstract suspend fun getAllCampaigns(): List<DigitalTreasureCampaignEntity>

  /**
   * Changes only the opt-in column. An id with no row updates nothing.
   */
  @Query("UPDATE digital_treasure_campaigns SET userHasOptedIn = :userHasOptedIn WHERE campaignId = :campaignId")
  abstract suspend fun updateUserOptInStatus(campaignId: Int, userHasOptedIn: Boolean)

  @Query("DELETE FROM digital_treasure_campaigns WHERE campaignId = :campaignId")
  abstract suspend fun clearCampaign(campaignId : Int)

  /**
   * Removes every campaign row, unlike clearCampaign, which targets one id.
   */
  @Query("DELETE FROM digital_treasure_campaigns")
  abstract suspend fun deleteAll()

  /**
   * The insert and any follow-up update run in one Room transaction, so no other write lands
   * between them.
   */
  @Transaction
  open suspend fun upsertDigitalTreasureCampaign(item: DigitalTreasureCampaignEntity) {
    // Example: upserting campaign 7 when row 7 exists makes the insert return -1. Its dates,
    // level, ordinal and souvenir are then rewritten, while userHasOptedIn keeps its stored value.
    if (createCampaign(item) == -1L) {
      updateCampaignDates(item.ordinal, item.campaignId, item.campaignLevelUnlocked, item.preStartDateUtc, item.completionSouvenirId, item.startDateUtc, item.endDateUtc, item.graceEndDateUtc, item.postEndDateUtc)
    }
  }
}
