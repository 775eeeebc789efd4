/*
 * Syncs a campaign fetched from the network into the local database, answers which treasures and
 * live campaigns a geocache offers, resets or advances the user's treasure progress, and formats
 * that progress as text. Syncing turns the network model into rows through eligibility filters and
 * DAO upserts and deletes. Geocache lookups run from the cache code to its treasure links, then to
 * a check that the campaign is live, then to the stored treasure row. Progress changes rewrite
 * collected counts and then recompute level locks, because each level's lock depends on whether
 * every set of the level numbered one lower is complete.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import android.content.Context
import android.util.Log

import androidx.core.text.buildSpannedString

import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity as CampaignSummary
import com.pridetix.geocaching.intro.network.api.campaigns.CompletionSouvenir as CompletionSouvenirEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity as DigitalTreasureCampaign2
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignSetEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignLevelEntity as DigitalTreasureLog

import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.CampaignLevelRecord

import com.pridetix.geocaching.intro.analytics.crashlytics.crashlyticsLog
import com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData
import com.pridetix.geocaching.intro.campaigns.getChronistic
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureState
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.state
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.isComplete
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.isParentLevelLockedOrInactive
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.toLevelRecords
import com.pridetix.geocaching.intro.network.api.campaigns.DigitalTreasureCampaign
import com.pridetix.geocaching.intro.util.parseUtcDateTime

import com.pridetix.geocaching.intro.database.campaign.treasureids.UserDigitalTreasureFilterPref as LocalTreasurePref

import com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasuredata.TreasureTypeMapper

/**
 * Returns the preferences to write first and the treasure ids whose preferences should be removed
 * second. Example: eligible treasures 1 and 2, and a stored preference only for treasure 3, give
 * the pair ([pref for 1, pref for 2], [3]).
 */
fun DigitalTreasureCampaignRepo.partitionLocalTreasurePrefs(
    campaign: DigitalTreasureCampaign,
    localTreasurePrefs: List<LocalTreasurePref>
): Pair<List<LocalTreasurePref>, List<Int>> {
    // Keyed by treasure id and built only from eligible treasures in eligible levels; if an id
    // repeats across sets or levels, toMap keeps the last one.
    val localTreasuresToInsertByTreasureId = with(CampaignEligibility) {
        campaign.levels.filter { it.isLevelEligible() }
            .flatMap { level ->
                level.sets.flatMap { set ->
                    set.treasures.filter { it.isTreasureEligible() }.associateBy { it.id }.map {
                        // Each preference is built fresh with true as its last argument, so
                        // whatever value a stored preference held in that position is not carried
                        // over.
                        it.value.id to LocalTreasurePref(
                            it.key,
                            campaign.campaignId,
                            level.levelId,
                            true
                        )
                    }
                }
            }.toMap()
    }

    // Stored preferences whose treasure id is not among the eligible ids go to the first (delete)
    // list; the rest are kept.
    val (treasuresToDelete, treasuressToUpdateOrCreate) = localTreasurePrefs.map { it.treasureId }
        .partition {
            // A lookup by key, so it stays cheap even when a campaign has many treasures.
            localTreasuresToInsertByTreasureId.containsKey(it).not()
        }
    // The map's keys equal the treasureId of its values, so these lookups never return null for
    // ids taken from the map itself.
    return localTreasuresToInsertByTreasureId.values
        .map { it.treasureId }
        .plus(treasuressToUpdateOrCreate)
        .mapNotNull {
            localTreasuresToInsertByTreasureId[it]
        } to treasuresToDelete
}

// DB OPERATIONS...
suspend fun DigitalTreasureCampaignRepo.upsertDigitalTreasureCampaignIntoDB(campaign: DigitalTreasureCampaign) {
    // 1. Insert or update the campaign
    val campaignEntity = campaign.toCampaignEntity()
    // The campaign row is written before its levels, sets and treasures, which refer to it by
    // campaign id.
    database.digitalTreasureCampaignDao().upsertDigitalTreasureCampaign(campaignEntity)

    // 2. Prune local prefs that no longer exist in canonical data

    val localPrefs = database.userDigitalTreasureFilterPreferenceDao().getAll().filter { it.campaignId == campaign.campaignId }
    // Only this campaign's preferences are compared, so preferences for other campaigns are never
    // selected for deletion here.
    val (prefsToUpdateOrCreate, prefsToDelete) = partitionLocalTreasurePrefs(campaign, localPrefs)

    // Every eligible treasure's preference is inserted, whether or not one was already stored.
    prefsToUpdateOrCreate.forEach { database.userDigitalTreasureFilterPreferenceDao().insert(it) }
    // Deletion is by treasure id, the Int list returned by the partition.
    prefsToDelete.forEach { database.userDigitalTreasureFilterPreferenceDao().deleteById(it) }

    // Searched once for each level to find the souvenir whose previousLevelId names that level.
    val completionSouvenirEntities: List<CompletionSouvenirEntity> =
        campaign.completionSouvenirs

    // 3. Insert/Update levels, sets and treasures
    val (newCampaignLevels, obsoleteCampaignLevels) = with(CampaignEligibility) {
        // Ineligible levels are not skipped but deleted, so a level that stops being eligible
        // leaves the local database on the next sync.
        campaign.levels.partition { it.isLevelEligible() }
    }

    // Delete obsolete levels
    obsoleteCampaignLevels.forEach {
        // The row passed to delete is rebuilt from the network level with null dates, only so the
        // DAO can identify the level to remove.
        database.digitalTreasureCampaignLevelDao().delete(
            DigitalTreasureLog(campaign.campaignId, it.levelId, it.levelNumber, it.completionSouvenirId, !it.isUnlocked, null, null)
        )
    }

    // Insert/update valid levels sets and treasures
    newCampaignLevels.forEach { level ->

        // Only the first souvenir matching this level is stored, on the level row. A level without
        // one still gets its level row.
        val levelData = completionSouvenirEntities.firstOrNull { it.previousLevelId == level.levelId }
        // The souvenir id falls back to the level's own completionSouvenirId when no souvenir
        // follows this level, and the locked flag is the inverse of isUnlocked.
        val levelEntity = DigitalTreasureLog(
            campaign.campaignId,
            level.levelId,
            level.levelNumber,
            levelData?.souvenirId ?: level.completionSouvenirId,
            !level.isUnlocked,
            level.startDateUtc.parseUtcDateTime(),
            level.endDateUtc?.parseUtcDateTime(),
        )
        // Upserted before its sets, because each set row stores this level's id.
        database.digitalTreasureCampaignLevelDao().upsert(levelEntity)

        // Ineligible sets in an eligible level are deleted after the eligible ones are written.
        val (newCampaignSets, obsoleteCampaignSets) = with(CampaignEligibility) {
            level.sets.partition { it.isSetEligible() }
        }

        // Insert/update valid sets
        newCampaignSets.forEach { set ->
            val setEntity = DigitalTreasureCampaignSetEntity(
                set.setId,
                levelEntity.levelId,
                set.name,
            )
            // Upserted before its treasures, which store setEntity.setId as their parent.
            database.digitalTreasureCampaignSetDao().upsert(setEntity)

            // Insert treasures
            val newTreasures = with(CampaignEligibility) {
                // Ineligible treasures are simply not written; nothing in this function deletes
                // treasure rows.
                set.treasures.filter { it.isTreasureEligible() }
            }
            newTreasures.forEach { treasure ->
                val treasureEntity = CampaignSummary(
                    treasure.id,
                    setEntity.setId,
                    treasure.numberTreasureCollected,
                    treasure.numberTreasureRequired
                )
                // The server's collected and required counts overwrite any local progress stored
                // for this treasure.
                database.digitalTreasureDao().upsert(treasureEntity)
            }
        }

        // Delete obsolete sets
        obsoleteCampaignSets.forEach {
            database.digitalTreasureCampaignSetDao().delete(DigitalTreasureCampaignSetEntity(it.setId, level.levelId, it.name))
        }
    }
}

/**
 * The campaign's live check uses debugDate when given, else the current clock, while the level
 * lock and activity check always uses nowInMillis.
 */
suspend fun DigitalTreasureCampaignRepo.findCollectibleTreasuresForCache(
    geocacheCode: String,
    nowInMillis: Long,
    debugDate: Long?
): List<CollectibleTreasure> {
    crashlyticsLog(
        "DTCampaignRepo",
        "findCollectibleTreasuresForCache(): $geocacheCode. Debug date: $debugDate"
    )
    // 1. Find treasures for the geocache
    val treasuresForGeocode = database.geocacheDigitalTreasureDao().getByGeocacheRefCode(geocacheCode)

    // Returns early, without touching the campaign tables, when the cache has no treasure links.
    if (treasuresForGeocode.isEmpty()) {
        crashlyticsLog("DTCampaignRepo", "findCollectibleTreasuresForCache() - found none for geocache: $geocacheCode")
        return emptyList()
    }

    val collectibleTreasures = mutableListOf<CollectibleTreasure>()

    // 2. Filter by campaigns active
    treasuresForGeocode.forEach { campaignTreasure ->
        // 3. Need to fetch campaign first, for chronistics...
        val campaign = database.digitalTreasureCampaignDao().getCampaignById(campaignTreasure.campaignId) ?: return@forEach

        // With debugDate null this is System.currentTimeMillis(), so campaign timing can be tested
        // by passing a fixed date.
        val effectiveCampaignNowInMillis = debugDate ?: System.currentTimeMillis()
        // Ignore the cache if the promotional campaign is not active
        val campaignChronistic = campaign.getChronistic(effectiveCampaignNowInMillis)
        // Treasures of campaigns outside their live window are skipped without logging.
        if (campaignChronistic.isLive().not()) return@forEach

        val treasure = database.digitalTreasureDao().findTreasureById(campaignTreasure.treasureId) ?: return@forEach
        // Computed from the treasure's parent level through the database.
        val isParentLevelLockedOrInactive = treasure.isParentLevelLockedOrInactive(database, nowInMillis)

        // 4. Only in-progress treasures whose level is neither locked nor inactive are collectible
        if (!isParentLevelLockedOrInactive && treasure.state == DigitalTreasureState.IN_PROGRESS) {
            // Example: a treasure with 1 of 3 collected whose level is unlocked and active is
            // added; if it had 3 of 3 it would not be.
            collectibleTreasures.add(CollectibleTreasure(treasure, campaign.campaignId))
        } else {
            Log.d("DTCampaignRepo", "Treasure is not eligible for collection: ${treasure.treasureId}")
        }
    }

    // The mutable list is copied, so callers receive a list this function no longer changes.
    collectibleTreasures.toList().let { nonNullList ->
        if (nonNullList.isNotEmpty()) {
            crashlyticsLog(
                "DTCampaignRepo",
                "findCollectibleTreasuresForCache(): Found treasures to collect: $nonNullList"
            )
            return nonNullList
        }
    }

    crashlyticsLog("DTCampaignRepo", "findCollectibleTreasuresForCache() - no in progress treasures found.")
    return emptyList()
}


/**
 * Find all active promotional campaigns and all treasures for a given geocache.
 */
suspend fun DigitalTreasureCampaignRepo.findTreasuresAndCampaignsForGeocache(
    geocacheCode: String,
    debugDate: Long?
): List<CampaignBannerState> {
    // 1. Find treasures for the geocache
    val treasuresForGeocode = database.geocacheDigitalTreasureDao().getByGeocacheRefCode(geocacheCode)

    // 2. Find all promotional campaigns and filter by active
    val activeCampaigns = database.digitalTreasureCampaignDao().getAllCampaigns()
        .filter { campaignEntity ->
            val chronistic = campaignEntity.getChronistic(debugDate ?: System.currentTimeMillis())
            // Campaigns outside their live window at the chosen time are dropped and get no
            // banner.
            chronistic.isLive()
        }

    // With no treasures at this cache, each live campaign still yields a banner with an empty
    // treasure list.
    if (treasuresForGeocode.isEmpty()) {
        // Include promos even when no treasures are associated to the cache
        val campaignsWithEmptyTreasures = activeCampaigns.map { campaignEntity ->
            CampaignBannerState(campaignEntity.campaignId, emptyList())
        }
        return campaignsWithEmptyTreasures
    }

    // 3. Map to CampaignBannerState for each active campaign
    val campaignBannerStates = activeCampaigns.map { campaignEntity ->
        val treasuresForCampaign = treasuresForGeocode.mapNotNull { treasure ->
            if (treasure.campaignId != campaignEntity.campaignId) return@mapNotNull null

            // 4. Need to query the Digital Treasures DB for each treasure to determine its state
            val digitalTreasureEntity =
                database.digitalTreasureDao().findTreasureById(treasure.treasureId) ?: return@mapNotNull null

            // 5. Map to CampaignBannerState.TreasureItem
            CampaignBannerState.TreasureItem(
                type = TreasureTypeMapper.staticDataFor(digitalTreasureEntity.treasureId),
                isCollected = digitalTreasureEntity.numberOfTreasuresUserCollected >= digitalTreasureEntity.numberOfTreasureRequired,
                numberCollected = digitalTreasureEntity.numberOfTreasuresUserCollected,
                numberRequired = digitalTreasureEntity.numberOfTreasureRequired,
            )
        }
        // A live campaign with no treasures at this cache also gets a banner with an empty list,
        // and treasure links whose treasure row is missing are dropped. Example: 3 collected of 3
        // required gives isCollected true; 2 of 3 gives false.
        CampaignBannerState(campaignEntity.campaignId, treasuresForCampaign)
    }

    return campaignBannerStates
}

/**
 * Returns null when no campaign with this id is stored.
 */
suspend fun DigitalTreasureCampaignRepo.findCampaignById(id: Int): DigitalTreasureCampaign2? =
    database.digitalTreasureCampaignDao().getCampaignById(id)

/** Returns all campaigns. */
suspend fun DigitalTreasureCampaignRepo.getAllCampaigns(): List<DigitalTreasureCampaign2> =
    database.digitalTreasureCampaignDao().getAllCampaigns()

/**
 * Puts the campaign back at its starting state: level number 1 unlocked, every other level locked,
 * and every treasure at 0 collected with its required count kept. Example: levels 1, 2 and 3
 * become unlocked, locked and locked.
 */
suspend fun DigitalTreasureCampaignRepo.resetAllTreasureStatesForCampaign(campaignId: Int) {
    val levels = database.digitalTreasureCampaignLevelDao().getLevelsForCampaign(campaignId)
    // Pairs each level with its treasure rows so both can be reset in one pass.
    val transposedLevels = levels.toLevelRecords(database)
    transposedLevels.forEach { campaignLevelRecord: CampaignLevelRecord ->
        // Reset level locked state
        database.digitalTreasureCampaignLevelDao().setLevelLocked(
            campaignLevelRecord.level.levelId,
            campaignLevelRecord.level.levelNumber != 1
        )

        // copy keeps the treasure and parent set ids and the required count, and only sets
        // collected to 0.
        campaignLevelRecord.entities.forEach { treasureState ->
            // Reset treasure progress
            database.digitalTreasureDao().update(
                treasureState.copy(treasureState.treasureId, treasureState.parentSetId, 0, treasureState.numberOfTreasureRequired)
            )
        }
    }
}

// region FUNCTIONS

fun DigitalTreasureCampaign.toCampaignEntity(): DigitalTreasureCampaign2 =
    DigitalTreasureCampaign2(
        ordinal,
        campaignId,
        campaignLevelUnlocked,
        preStartDateUtc?.parseUtcDateTime(),
        // The campaign's own completion souvenir is the one that follows its last level.
        completionSouvenirs.firstOrNull { it.previousLevelId == levels.maxByOrNull { l -> l.levelNumber }?.levelId }?.souvenirId,
        requireNotNull(startDateUtc.parseUtcDateTime()),
        endDateUtc?.parseUtcDateTime(),
        graceEndDateUtc?.parseUtcDateTime(),
        postEndDateUtc?.parseUtcDateTime(),
        false
    )
// endregion

// region UI HELPERS
fun List<CampaignBannerState.TreasureItem>.joinRewardNames(context: Context) =
    if (isEmpty()) ""   // Handle empty list
    else buildSpannedString {
        // Each name is followed by ", " and the last two characters are dropped after the loop.
        // Example: names A and B give "A, B, " and then "A, B".
        this@joinRewardNames.forEach {
            append(context.getString(it.type.getName()))
                .append(", ")
        }
    }.toString().dropLast(2)

/**
 * Level summaries are separated by a blank line.
 */
fun List<CampaignLevelRecord>.describeLevelData(context: Context) =
    joinToString("\n\n") { campaign: CampaignLevelRecord ->
        formatLevelSummary(context, campaign)
    }

/**
 * Builds one block: the level title with Complete or Incomplete on the first line, then one line
 * per treasure. Example: "Title: Incomplete" followed by "Name: 2/3".
 */
private fun formatLevelSummary(context: Context, data: CampaignLevelRecord): CharSequence {
    // Level: status
    val level: WOWLevelStaticData = TreasureTypeMapper.levelStaticDataFor(data.level.levelId)
    // Joined with single newlines, so the treasures of one level stay in one block.
    val setSummaries = data.entities.joinToString(
        separator = "\n"
    ) { set ->
        formatSetSummary(context, set)
    }

    return "${context.getString(level.title)}: ${if (data.isComplete) "Complete" else "Incomplete"}" +
            "\n$setSummaries"
}

/**
 * Shows the collected count over the required count, for example "Name: 2/3".
 */
private fun formatSetSummary(context: Context, it: CampaignSummary) =
    "${context.getString(TreasureTypeMapper.staticDataFor(it.treasureId).getName())}: ${it.numberOfTreasuresUserCollected}/${it.numberOfTreasureRequired}"
// endregion

suspend fun DigitalTreasureCampaignRepo.updateLevelsLockedState() {
    // get all levels from db and compute locked state
    val allLevels = database.digitalTreasureCampaignLevelDao().getAllLevels()
    // Runs over every stored level of every campaign, not only the one whose progress changed.
    for (level in allLevels) {
        val levelNumber = level.levelNumber
        val prevNumber = levelNumber - 1

        // A level numbered 1 or lower has no earlier level to wait on, so it is always set
        // unlocked.
        val isPreviousLevelLocked = if (prevNumber < 1) {
            false // first level is never locked
        } else {
            val campaignId = level.parentCampaignId
            // Expects the same campaign to hold a level numbered exactly one lower, because its
            // levelId is read without a null check.
            val previousLevel = database.digitalTreasureCampaignLevelDao().getLevelByNumber(
                campaignId = campaignId,
                levelNumber = prevNumber
            )
            val previousLevelSets =
                database.digitalTreasureCampaignSetDao().getSetsForLevel(previousLevel.levelId)
            // Locked if any set of that level is incomplete. Example: level 1 has set A complete
            // and set B incomplete, so level 2 is locked; level 3 depends only on level 2's sets.
            previousLevelSets.any { !it.isComplete(database) }
        }

        database.digitalTreasureCampaignLevelDao().setLevelLocked(level.levelId, isPreviousLevelLocked)
    }
}

suspend fun DigitalTreasureCampaignRepo.updateLocalUserTreasureState(
    undoneTreasures: List<CampaignSummary>,
) {
    // Each treasure's collected count goes up by one with no cap at the required count. Example: 2
    // of 3 becomes 3 of 3.
    for (treasure in undoneTreasures) {
        // The copy is built from the passed-in value, so the same treasure listed twice is written
        // with the same count twice rather than gaining two.
        val newStateTreasure =
            treasure.copy(treasure.treasureId, treasure.parentSetId, treasure.numberOfTreasuresUserCollected + 1, treasure.numberOfTreasureRequired)
        database.digitalTreasureDao().upsert(newStateTreasure)
    }

    // Locks are recomputed after every count is written, so finishing the last set of a level
    // unlocks the next level.
    updateLevelsLockedState()
}
