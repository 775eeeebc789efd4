package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import campaignrepo.CampaignDates
import campaignrepo.DigitalTreasureCampaignRepo
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.findCampaignById
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureState
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.getState
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.toLevelRecords
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import debugprefs.DebugPrefs
import debugprefs.isDebugCampaignForced
import debugprefs.debugTimeOffset

/**
 * Holds the calculations for the campaign banner and game board.
 * Also exposes debug values.
 */
class DigitalTreasureCampaignActiveVM(
    private val digitalTreasureCampaignRepo: DigitalTreasureCampaignRepo,
    private val debugSharedPrefs: DebugPrefs
) : ViewModel() {

    companion object {}

    private val _banner =
        MutableStateFlow<CampaignBannerState>(CampaignBannerState.Hidden)
    val banner: StateFlow<CampaignBannerState>
        get() = _banner

    private val _gameboardItems =
        MutableStateFlow<GameboardItemsState>(GameboardItemsState.Loading)
    val gameboardItems: StateFlow<GameboardItemsState>
        get() = _gameboardItems

    val timeOffset: Long
        get() = debugTimeOffset(debugSharedPrefs)

    val isDebugForced: Boolean
        get() = isDebugCampaignForced(debugSharedPrefs)

    fun calculateBannerValues(campaignId: Int, debugDate: Long?) {
        // Repository and date lookups run on the IO dispatcher. Each call launches a new
        // coroutine, so overlapping calls can write the states in any order.
        viewModelScope.launch(Dispatchers.IO) {
            val campaign = digitalTreasureCampaignRepo.findCampaignById(campaignId)
            if (campaign != null) {
                val startDate = campaign.startDate()
                val endDate = campaign.endDate()
                // A non-null debugDate replaces the clock, in milliseconds since the epoch.
                val currentDate = if (debugDate != null) Date(debugDate) else Date()

                val hasStarted =
                    CampaignDates.hasStarted(digitalTreasureCampaignRepo, startDate, currentDate)
                if (hasStarted && !CampaignDates.hasEnded(digitalTreasureCampaignRepo, endDate, currentDate)) {
                    val diff = CampaignDates.timeDiff(
                        digitalTreasureCampaignRepo,
                        campaign.endCriteria(),
                        startDate,
                        endDate,
                        currentDate
                    )
                    // A diff of -1 means no summary can be built. The banner then keeps whatever
                    // value it already had.
                    if (diff != -1L) {
                        withContext(Dispatchers.Main) {
                            _banner.value = CampaignBannerState.Active(
                                CampaignDates.buildSummary(
                                    digitalTreasureCampaignRepo,
                                    startDate,
                                    currentDate,
                                    diff
                                )
                            )
                        }
                    }
                } else {
                    // This branch is reached both before the start and after the end. Before the
                    // start, neither state is changed.
                    val hasEndDateEnded =
                        CampaignDates.hasEnded(digitalTreasureCampaignRepo, endDate, currentDate)
                    if (hasEndDateEnded) {
                        _banner.value = CampaignBannerState.Ended(true)
                        val isDelayedMarketingShown =
                            CampaignDates.isFullyCollected(
                                digitalTreasureCampaignRepo,
                                campaign.treasureStart(),
                                campaign.treasureEnd(),
                                currentDate
                            )

                        // Only a full collection marks the game board complete. Otherwise it stays
                        // as it was.
                        if (isDelayedMarketingShown) {
                            _gameboardItems.value = GameboardItemsState.Complete(true)
                        }
                    }
                }
            } else {
                // no campaign matching id - hide again
                _banner.value = CampaignBannerState.Hidden
                _gameboardItems.value = GameboardItemsState.Loading
            }
        }
    }

    /**
     * Each change to the stored levels rebuilds the whole item list, so the counters start from
     * zero on every emission.
     */
    fun gameboardItemsFor(campaignId: Int): Flow<List<GameboardItem>> {
        return digitalTreasureCampaignRepo.database().digitalTreasureDao()
            .observeLevelsForCampaign(campaignId)
            .map { entities ->
                val levels = entities.toLevelRecords(
                    digitalTreasureCampaignRepo.database()
                )
                ArrayList<GameboardItem>().apply {
                    var completedItemsForCurrentSet = 0
                    var totalItemsForCurrentSet = 0
                    // Levels are read in the order they arrive. A set's levels must be
                    // consecutive, because the totals accumulate until a level carries a set
                    // entity.
                    levels.forEach { level ->
                        val levelState = when {
                            // Completion takes precedence over the lock flag.
                            level.isComplete -> LevelState.COMPLETE
                            level.level.isLocked -> LevelState.LOCKED
                            else -> LevelState.IN_PROGRESS
                        }
                        add(
                            GameboardItem.Level(
                                isComplete = level.isComplete,
                                levelNumber = level.level.number,
                                levelState = levelState,
                                setNumber = level.setNumber,
                                treasures = level.entities.map {
                                    // Every treasure is paired with its own level's lock flag.
                                    it to level.level.isLocked
                                }
                            )
                        )
                        // tally completed and total treasures for the current set
                        completedItemsForCurrentSet += level.entities.count {
                            it.getState() == DigitalTreasureState.COMPLETE
                        }
                        totalItemsForCurrentSet += (level.entities.size)
                        // The level carrying a set entity closes its set. Its summary is added
                        // right after that level and covers every level since the last summary.
                        // For example, levels with 3 and 2 treasures and 4 of them complete give
                        // 4/5, not complete.
                        level.setEntity?.let { entity ->
                            add(
                                GameboardItem.SetSummary(
                                    entity = entity,
                                    isComplete = totalItemsForCurrentSet == completedItemsForCurrentSet,
                                    completedTreasureItems = completedItemsForCurrentSet,
                                    totalTreasureItems = totalItemsForCurrentSet
                                )
                            )
                            totalItemsForCurrentSet = 0 // reset the total for the new set
                            completedItemsForCurrentSet = 0 // reset the completed items for the new set
                        }
                    }
                }
            }
    }
}
