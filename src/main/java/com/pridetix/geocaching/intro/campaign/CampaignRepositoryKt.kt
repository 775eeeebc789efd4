/*
 * Syncs campaigns from the server into the local database and reads the active ones back. Both
 * public functions call getCampaignsFromServer and, on success, saveCampaignsToDB. That step runs
 * a filter for each campaign type, which deletes stored campaigns the server no longer returns and
 * hands back the server list to write. Digital treasure and marketing campaigns share the same
 * separateConcerns and exclude logic but use separate DAOs, held as file-level values. Digital
 * treasure rows are written or pruned only while a feature flag is on.
 */
package com.pridetix.geocaching.intro.campaign

import android.util.Log
import androidx.work.ListenableWorker
import app.geo.client.GeoResult
import app.geo.client.campaign.DigitalTreasureCampaign
import app.campaign.GetCampaignsResponse
import com.pridetix.geocaching.intro.database.marketingcampaign.MarketingCampaign
import app.geo.client.campaign.getCampaignsFromServer
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.saveDigitalTreasureCampaign
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignDao
import com.pridetix.geocaching.intro.database.marketingcampaign.MarketingCampaignDao
import com.pridetix.geocaching.intro.database.campaign.marketing.isActive
import com.pridetix.geocaching.intro.database.campaign.marketing.toMarketingCampaignEntity
import com.pridetix.geocaching.intro.fetch.UserProfile
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlag
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlagStore
import com.pridetix.geocaching.intro.util.defaultListenableResultFromFailure
import com.pridetix.geocaching.intro.util.withMessage
import kotlinx.coroutines.coroutineScope

/**
 * Resolved once from the database singleton when this file's top-level values are first
 * initialised, then shared by every function below.
 */
private val digitalTreasureCampaignDao: DigitalTreasureCampaignDao = GeoDatabase.instance.digitalTreasureCampaignDao()
private val marketingCampaignDao: MarketingCampaignDao = GeoDatabase.instance.marketingCampaignDao()

suspend fun CampaignRepository.fetchActiveCampaignsFromDB(): CampaignEntities = coroutineScope {
    // A failed fetch is only logged, so the function still returns whatever the database already
    // holds.
    when (val result = getCampaignsFromServer()) {
        is GeoResult.Success -> saveCampaignsToDB(result.value)
        is GeoResult.Failure -> Log.e("CampaignRepo", "Failed to fetch campaigns from server")
    }
    // Both lists are read after the save, so a successful fetch is reflected in the result.
    val savedDigitalTreasure = digitalTreasureCampaignDao.getAllDigitalTreasureCampaigns().filter {
            // Any chronistic state other than Inactive keeps the campaign.
            getChronistic(it, System.currentTimeMillis()) != CampaignChronistic.Inactive
        }
    val savedMarketing = marketingCampaignDao.getAll().filter { it.isActive() }
    CampaignEntities(savedMarketing, savedDigitalTreasure)
}

suspend fun CampaignRepository.syncCampaigns(user: UserProfile): ListenableWorker.Result = coroutineScope {
    // A missing token returns Failure without contacting the server. fetchActiveCampaignsFromDB
    // makes no such check.
    return@coroutineScope if (user.accessToken == null) {
        ListenableWorker.Result.Failure().apply {
            withMessage("CampaignRepo", "User token was null when trying to fetch promotions")
        }
    } else {
        when (val response = getCampaignsFromServer()) {
            is GeoResult.Failure -> response.defaultListenableResultFromFailure("CampaignRepo")
            is GeoResult.Success -> {
                // Success is reported only after the save has finished. The counts in the message
                // are from the server response, not from the database.
                saveCampaignsToDB(response.value)
                ListenableWorker.Result.Success().apply {
                    withMessage(
                        "CampaignRepo",
                        "Successfully synced ${response.value.digitalTreasureCampaigns.count()} digital treasure campaigns " +
                                "& ${response.value.marketingCampaigns.count()} marketing campaigns to database"
                    )
                }
            }
        }
    }
}

// region HELPERS
/**
 * Stores the campaigns returned by the server. Digital treasure campaigns are only stored while
 * the summer campaign feature flag is on.
 */
private suspend fun CampaignRepository.saveCampaignsToDB(response: GetCampaignsResponse)  {
    val marketingCampaigns = response.marketingCampaigns
    val digitalTreasureCampaigns = response.digitalTreasureCampaigns

    val foundMessage = "<< [SUCCESS] Found ${digitalTreasureCampaigns.size} digital treasure campaign(s) & ${marketingCampaigns.size} marketing campaigns from server."

    val isSummerCampaignFeatureFlagOn = FeatureFlagStore.instance.isFeatureFlagOn(FeatureFlag.DISPLAY_SUMMER_CAMPAIGN_2020)
    // With the flag off, digital treasure campaigns are neither saved nor pruned, because the
    // filter that deletes them is never called.
    if (isSummerCampaignFeatureFlagOn) {
        filterDigitalTreasureCampaigns(digitalTreasureCampaigns).forEach {
            saveDigitalTreasureCampaign(it)
        }
    }
    filterMarketingCampaigns(marketingCampaigns).forEach {
        // Upsert covers both new and existing ids, since the filter returns both kinds.
        marketingCampaignDao.upsert(it.toMarketingCampaignEntity())
    }
}

/**
 * Only cares about adding new digital treasure campaigns, deleting expired, or
 * updating existing ones.
 */
private suspend fun filterDigitalTreasureCampaigns(
    campaignsFromServer: List<DigitalTreasureCampaign>
): List<DigitalTreasureCampaign> {
    // Deletion happens here as a side effect of filtering. For example, server ids [1,2,3] and
    // database ids [2,4] delete 4, give campaignsToAdd [1,3] and existing [2], and return [1,3,2].
    val campaignsFromDB = digitalTreasureCampaignDao.getAllDigitalTreasureCampaigns()

    // Delete from DB
    val (existingCampaignsToUpdate, _) = campaignsFromServer.separateConcerns(campaignsFromDB.map { it.campaignId }) { it.id }
    // Each partition call keeps one half: server campaigns already stored, then stored campaigns
    // missing from the server. An empty server list deletes every stored campaign.
    val (_, expiredCampaignsToDelete) = campaignsFromDB.separateConcerns(campaignsFromServer.map { it.id }) { it.campaignId }
    expiredCampaignsToDelete.forEach {
        digitalTreasureCampaignDao.deleteCampaignById(it.campaignId)
    }

    // Add new campaigns to DB
    val campaignsToAdd = campaignsFromServer.exclude(
        subList = campaignsFromDB,
        getId_ListSubT = { it.campaignId },
        getId_ListT = { it.id }
    )
    // Together the two lists cover every server campaign, new ones first, and keep duplicate
    // server ids.
    return campaignsToAdd + existingCampaignsToUpdate
}

/**
 * Same handling as for digital treasure campaigns, applied to marketing campaigns.
 */
private suspend fun filterMarketingCampaigns(
    campaignsFromServer: List<MarketingCampaign>
): List<MarketingCampaign> {
    val campaignsFromDB = marketingCampaignDao.getAll()
    // Delete from DB
    val (existingCampaignsToUpdate, _) = campaignsFromServer.separateConcerns(campaignsFromDB.map { it.campaignId }) { it.id }
    // As above, a stored marketing campaign absent from the server response is deleted before
    // anything is upserted.
    val (_, expiredCampaignsToDelete) = campaignsFromDB.separateConcerns(campaignsFromServer.map { it.id }) { it.campaignId }
    expiredCampaignsToDelete.forEach {
        marketingCampaignDao.deleteById(it.campaignId)
    }

    // New ids are those absent from the database list read at the start of this function, before
    // the deletions above.
    val campaignsToAdd = campaignsFromServer.exclude(
        subList = campaignsFromDB,
        getId_ListSubT = { it.campaignId },
        getId_ListT = { it.id }
    )
    // Holds the same set of campaigns as the server list, only reordered, so the caller upserts
    // all of them.
    return campaignsToAdd + existingCampaignsToUpdate
}

/**
 * Extension function to filter out items from the supplied subList based on their targeted id
 * properties.
 * @param subList The list to filter out from.
 * @return A list containing all items from this list not previously contained in subList.
 */
private fun <ServerT, DatabaseT> List<ServerT>.exclude(
    subList: List<DatabaseT>,
    getId_ListSubT: (DatabaseT) -> Int,
    getId_ListT: (ServerT) -> Int
) =  filterNot { subList.map { getId_ListSubT(it) }.contains(getId_ListT(it)) }

/**
 * Splits this list into the items whose id is among the given ids and the remaining ones.
 * @param getCampaignId Returns the id of a campaign.
 */
private fun <ServerT> List<ServerT>.separateConcerns(ids: List<Int>, getCampaignId: (ServerT) -> Int)
    = partition { serverCampaign ->
        ids.contains(getCampaignId(serverCampaign))
    }
// endregion
