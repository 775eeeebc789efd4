package com.pridetix.geocaching.intro.campaigns

import android.util.Log
import androidx.work.ListenableWorker
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaign.CampaignChronistic.Inactive
import com.pridetix.geocaching.intro.campaign.CampaignDatesKt
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepo
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.upsertDigitalTreasureCampaignIntoDB
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.campaigns.CampaignSerializerModules
import com.pridetix.geocaching.intro.network.api.campaigns.CampaignsApi
import com.pridetix.geocaching.intro.network.api.campaigns.GetCampaignsResponse
import com.pridetix.geocaching.intro.network.api.campaigns.MarketingCampaign
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.logWorkResult
import com.pridetix.geocaching.intro.util.toWorkResult
import kotlinx.coroutines.coroutineScope
import com.pridetix.geocaching.intro.database.marketing.isActive
import com.pridetix.geocaching.intro.database.marketing.toDBEntity
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignFilter

/**
 * Syncs the campaigns that [api] serves into the digital treasure and marketing campaign tables of
 * the database (the functions below).
 */
interface CampaignRepository : DigitalTreasureCampaignRepo, CampaignSerializerModules {
    /** The campaigns endpoint, on the app's shared API client. */
    val api: CampaignsApi
        get() = CampaignsApi(geoClient)
}

/**
 * Generic key-based exclusion filter used to reconcile server and database lists.
 *
 * This helper is intended for updated cached data that is keyed by an identifier (eg campaign id).
 * It returns the subset of [serverItems] whose [serverKeyOf] does not appear in the set built from
 * [dbItems] via [dbKeyOf]. Duplicate keys in either list are ignored because membership is based on
 * a [Set]; items with duplicate keys are still excluded wholesale if their key is present.
 */
private fun <S, D, K> excludeByKey(
    serverItems: List<S>,
    dbItems: List<D>,
    dbKeyOf: (D) -> K,
    serverKeyOf: (S) -> K
): List<S> {
    // Building a set makes each lookup constant time. For example, server ids [1, 2, 3] against db
    // ids [2, 2] gives [1, 3].
    val dbKeys = dbItems.map(dbKeyOf).toSet()
    return serverItems.filterNot { it: S -> serverKeyOf(it) in dbKeys }
}

/**
 * Splits [items] into a pair `(matched, unmatched)`: an item is placed in `matched` when its key
 * occurs in [otherIds], otherwise it is placed in `unmatched`.
 */
private fun <T, K> partitionByIdMatch(items: List<T>, otherIds: Set<K>, idOf: (T) -> K): Pair<List<T>, List<T>> {
    val matched = mutableListOf<T>()
    val unmatched = mutableListOf<T>()
    items.forEach { item ->
        val currentId = idOf(item)
        val hasMatch = currentId in otherIds
        if (hasMatch) matched += item else unmatched += item
    }
    return matched to unmatched
}

/**
 * Refreshes campaigns from the server when possible and returns the cached campaigns.
 */
suspend fun CampaignRepository.fetchCampaignsFromNetworkAndDeferToDB(
    isDigitalTreasuresEnabled: Boolean,
    nowMillis: Long
): CampaignEntities = coroutineScope {
    // A failed fetch is only logged; the cached rows below are still returned, so callers get
    // whatever the last successful sync stored.
    when (val maybeCampaigns = api.getCampaignsFromServer()) {
        is ApiResult.Success -> {
            val campaigns = maybeCampaigns.value
            saveAndPruneCampaigns(isDigitalTreasuresEnabled, campaigns)
        }

        is ApiResult.Failure -> {
            Log.e("CampaignRepo", "Failed to fetch campaigns from server")
        }
    }
    // Next, fetch and return the most up-to-date available cached data
    val cachedDT = database.digitalTreasureCampaignDao().getAllCampaigns().filter {
        // Inactive campaigns stay in the database but are left out of the result. The state is
        // judged against the caller's nowMillis, not the device clock.
        CampaignDatesKt.getChronistic(it, nowMillis) !is Inactive
    }
    val marketing = database.marketingCampaignDao().getAllCampaigns()
    CampaignEntities(
        marketing.filter { it.isActive() },
        cachedDT
    )
}

/**
 *  Splits the server marketing campaigns by campaign id and removes the database rows whose id the
 *  server no longer lists. Returns the server items that are not in the database yet, followed by the matched
 *  server items.
 */
private suspend fun filterMarketingCampaigns(server: List<MarketingCampaign>, db: GeoDatabase): List<MarketingCampaign> {
    // The cache is read before any deletes, so the exclusion below compares against the rows as
    // they were on entry.
    val cachedMarketing = db.marketingCampaignDao().getAllCampaigns()
    val (matches, _) = partitionByIdMatch(server, cachedMarketing.map { it.campaignId }.toSet()) { it.campaignId }
    val (_, mismatches) = partitionByIdMatch(cachedMarketing, server.map { it.campaignId }.toSet()) { it.campaignId }
    // Remove unmatched campaigns from the database
    mismatches.forEach { db.marketingCampaignDao().deleteCampaign(it.campaignId) }
    val serverCleaned = excludeByKey(
        serverItems = server,
        dbItems = cachedMarketing,
        dbKeyOf = { it.campaignId },
        serverKeyOf = { it.campaignId }
    )
    return serverCleaned + matches
}

/**
 * Digital treasure pruning and upserts run before marketing campaigns are stored. Each DAO call is
 * separate, so an exception part way through leaves earlier writes in place.
 */
suspend fun CampaignRepository.saveAndPruneCampaigns(isDigitalTreasuresEnabled: Boolean, campaigns: GetCampaignsResponse) {
    val remoteMarketingCampaigns = campaigns.marketingCampaigns
    // Only sync DT campaigns if enabled
    if (isDigitalTreasuresEnabled) {
        val remoteDTIds = campaigns.digitalTreasureCampaigns.map { it.campaignId }
        // Stored campaigns whose id is absent from the response are cleared before the upsert, so
        // the cache ends up matching the server's list.
        val dbIds = database.digitalTreasureCampaignDao().getAllCampaigns().map { it.campaignId }
        // First clear out all db ids not in server response
        dbIds
            .filterNot { it in remoteDTIds }
            .forEach { database.digitalTreasureCampaignDao().clearCampaign(it) }
        // Next store the remaining server items in db
        with(DigitalTreasureCampaignFilter) {
            campaigns.digitalTreasureCampaigns
                .filter { it.shouldStore() }
                .forEach { upsertDigitalTreasureCampaignIntoDB(it) }
        }
    } else {
        // With the flag off, every stored digital treasure row is removed, so none can reach
        // CampaignEntities.
        database.digitalTreasureCampaignDao().deleteAll()
    }
    // Finally store the filtered marketing campaigns in db
    filterMarketingCampaigns(remoteMarketingCampaigns, database).forEach { database.marketingCampaignDao().insert(it.toDBEntity()) }
}

/**
 * Fetches campaigns from server and stores them in the database.
 */
suspend fun CampaignRepository.syncCampaigns(
    user: UserProfile
): ListenableWorker.Result = coroutineScope {
    // Without a token the server is never called, and the worker reports failure; WorkManager does
    // not retry a failure result.
    if (user.token == null) {
        ListenableWorker.Result.failure().logWorkResult(
            "CampaignRepo",
            "User token was null when trying to fetch promotions"
        )
    } else {
        val campaigns = api.getCampaignsFromServer()
        when (campaigns) {
            is ApiResult.Failure -> {
                toWorkResult(campaigns.error, "CampaignRepo")
            }

            is ApiResult.Success -> {
                val campaigns = campaigns.value
                // This path reads the flag at sync time, whereas
                // fetchCampaignsFromNetworkAndDeferToDB takes it from its caller.
                val isDigitalTreasuresEnabled = LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020)
                saveAndPruneCampaigns(isDigitalTreasuresEnabled, campaigns)
                ListenableWorker.Result.success().logWorkResult(
                    "CampaignRepo",
                    "Successfully synced ${campaigns.digitalTreasureCampaigns.size} digital treasure campaigns & ${campaigns.marketingCampaigns.size} marketing campaigns to database"
                )
            }
        }
    }
}
