/*
 * Keeps the local campaign tables in step with the server. Both public functions call
 * getCampaignsFromServer and, on success, pass the response to saveAndPruneCampaigns. That
 * function first prunes and rewrites the digital treasure campaigns, depending on a
 * summer-campaign switch, then prunes and inserts the marketing campaigns.
 * fetchCampaignsFromNetworkAndDeferToDB then reads active campaigns back from the database whether
 * or not the fetch succeeded, while syncCampaigns turns the outcome into a WorkManager Result.
 */
package com.pridetix.geocaching.intro.campaigns

import android.util.Log
import androidx.work.ListenableWorker.Result
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureSupport
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.upsertDigitalTreasureCampaignIntoDB
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.network.api.campaigns.GetCampaignsResponse
import com.pridetix.geocaching.intro.network.api.campaigns.MarketingCampaign
import com.pridetix.geocaching.intro.network.api.campaigns.getCampaignsFromServer
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.failureResult
import com.pridetix.geocaching.intro.util.logWorkResult
import kotlinx.coroutines.coroutineScope
import marketing.isActive
import marketing.toCampaign

private fun <S, D> excludeMatchingIds(
    servers: List<S>,
    dbs: List<D>,
    dbIdOf: (D) -> Int,
    serverIdOf: (S) -> Int
): List<S> {
    // Keeps server order. Example: server ids [1, 2, 3] against database ids [2] give the items
    // with ids 1 and 3.
    return servers.filterNot { server -> dbs.map(dbIdOf).contains(serverIdOf(server)) }
}

// Splits the items into those whose id appears among the given ids and the rest.
private fun <ServerT> List<ServerT>.partitionByIds(
    ids: List<Int>,
    idOf: (ServerT) -> Int
): Pair<List<ServerT>, List<ServerT>> =
    partition { item -> ids.contains(idOf(item)) }

private suspend fun filterMarketingCampaigns(
    serverCampaigns: List<MarketingCampaign>,
    database: GeoDatabase
): List<MarketingCampaign> {
    val databaseCampaigns = database.geocacheDao.getAllCampaigns()
    // Server campaigns that are already stored locally.
    val (matches, _) = serverCampaigns.partitionByIds(databaseCampaigns.map { it.campaignId }) { it.campaignId }
    // Stored campaigns the server no longer lists. They are deleted before anything is inserted.
    val (_, staleCampaigns) = databaseCampaigns.partitionByIds(serverCampaigns.map { it.campaignId }) { it.campaignId }
    staleCampaigns.forEach { database.geocacheDao.deleteCampaign(it.campaignId) }
    // New server campaigns come first, then the already stored ones. Together the two lists hold
    // every server campaign once. Example: server [1, 2, 3] and stored [2, 4] return [1, 3, 2] and
    // delete 4.
    return excludeMatchingIds(
        servers = serverCampaigns,
        dbs = databaseCampaigns,
        dbIdOf = { it.campaignId },
        serverIdOf = { it.campaignId }
    ) + matches
}

/**
 * Only writes to the database. Callers fetch first and pass the successful response.
 */
private suspend fun saveAndPruneCampaigns(
    repo: CampaignRepository,
    showSummerCampaign: Boolean,
    response: GetCampaignsResponse
) {
    val marketingCampaigns = response.marketingCampaigns
    val digitalTreasureCampaigns = response.digitalTreasureCampaigns

    // With the switch on, the local digital treasure table is made to match the server list.
    if (showSummerCampaign) {
        val serverDigitalTreasureCampaignIds = digitalTreasureCampaigns.map { it.campaignId }

        // Deletes stored digital treasure campaigns whose id the server did not return.
        repo.database.digitalTreasureCampaignDao()
            .getAllCampaigns()
            .map { it.campaignId }
            .filterNot { serverDigitalTreasureCampaignIds.contains(it) }
            .forEach { repo.database.digitalTreasureCampaignDao().deleteCampaign(it) }

        // Only campaigns that DigitalTreasureSupport accepts are upserted. An unsupported server
        // campaign is not stored, but its id still keeps a stored row with the same id from being
        // pruned above.
        digitalTreasureCampaigns
            .filter { DigitalTreasureSupport.isCampaignSupported(it) }
            .forEach { digitalTreasureCampaign ->
                upsertDigitalTreasureCampaignIntoDB(repo, digitalTreasureCampaign)
            }
    } else {
        // With the switch off, every stored digital treasure campaign is removed.
        repo.database.digitalTreasureCampaignDao().deleteAllCampaigns()
    }

    // Marketing campaigns are handled the same way whatever the switch.
    filterMarketingCampaigns(marketingCampaigns, repo.database)
        .forEach { repo.database.geocacheDao.insert(it.toCampaign()) }
}

/**
 * On fetch failure it only logs and still returns what the database holds. The switch comes from
 * summerCampaign here, not from the flag.
 */
suspend fun fetchCampaignsFromNetworkAndDeferToDB(
    repo: CampaignRepository,
    summerCampaign: Boolean,
    now: Long
): CampaignSyncResult = coroutineScope {
    when (val campaignsResponse = getCampaignsFromServer(repo)) {
        is ApiResult.Failure -> Log.e("CampaignRepo", "Failed to fetch campaigns from server")
        is ApiResult.Success -> {
            saveAndPruneCampaigns(repo, summerCampaign, campaignsResponse.value)
            Log.d(
                "CampaignRepo",
                "<< [SUCCESS] Found ${campaignsResponse.value.digitalTreasureCampaigns.size} digital treasure campaign(s) & ${campaignsResponse.value.marketingCampaigns.size} marketing campaigns from server."
            )
        }
    }
    // Keeps the digital treasure campaigns whose resolveChronistic status at now is anything other
    // than Inactive.
    val activeCampaigns = repo.database.digitalTreasureCampaignDao().getAllCampaigns()
        .filterNot { resolveChronistic(it, now) == Chronistic.Inactive }
    // Marketing campaigns are filtered by their own isActive, not by now.
    val marketingCampaigns =
        repo.database.geocacheDao.getAllCampaigns().filter { it.isActive }
    CampaignSyncResult(
        marketingCampaigns = marketingCampaigns,
        digitalTreasureCampaigns = activeCampaigns
    )
}

suspend fun syncCampaigns(repo: CampaignRepository, user: UserProfile): Result = coroutineScope {
    // Without an access token no request is made, and a failure Result is returned.
    if (user.accessToken == null) {
        logWorkResult(
            Result.Failure(),
            "CampaignRepo",
            "User token was null when trying to fetch promotions"
        )
    } else {
        // A failed fetch leaves the database untouched.
        when (val svcResult = getCampaignsFromServer(repo)) {
            is ApiResult.Failure -> failureResult(svcResult.error, "CampaignRepo")
            is ApiResult.Success -> {
                // Here the switch is read from the LaunchDarkly flag.
                val showSummerCampaign =
                    LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020)

                saveAndPruneCampaigns(repo, showSummerCampaign, svcResult.value)
                logWorkResult(
                    Result.Success(),
                    "CampaignRepo",
                    "Successfully synced ${svcResult.value.digitalTreasureCampaigns.size} digital treasure campaigns & ${svcResult.value.marketingCampaigns.size} marketing campaigns to database"
                )
            }
        }
    }
}
