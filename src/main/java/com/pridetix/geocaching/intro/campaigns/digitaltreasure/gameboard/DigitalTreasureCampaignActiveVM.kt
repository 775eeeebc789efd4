/*
 * Works out the campaign banner and read-only status for one campaign from its dates, and builds a
 * game board list from its stored levels. calculateBannerValues reads the campaign through the
 * repo on the IO dispatcher and publishes its results to the banner and gameboardItems state
 * flows. gameboardItemsFor returns a flow that rebuilds the board each time the level DAO emits.
 * The two debug properties read the prefs again on each access.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.buildCampaignState
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.countdownMillis
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.isCampaignEnded
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.isCampaignStarted
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.isReadOnly
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepo
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.findCampaignById
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureState
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.state
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.BannerState as CampaignBannerState
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.ViewState as GameboardItemsState
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.toLevelRecords
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs.PrefsContextHolder as DebugPrefs
import app.prefs.getUseCampaignSiteDate
import app.prefs.getCampaignDateMillis

/**
 * Holds the calculations for the campaign banner and game board.
 * Also exposes debug values.
 */
class DigitalTreasureCampaignActiveVM(
    private val digitalTreasureCampaignRepo: DigitalTreasureCampaignRepo,
    private val debugSharedPrefs: DebugPrefs
) : ViewModel() {

    companion object {}

    /**
     * Starts as Indeterminate and is set back to it when no campaign matches the id, so observers
     * see no banner until a calculation publishes values.
     */
    private val _banner =
        MutableStateFlow<CampaignBannerState>(CampaignBannerState.Indeterminate.INSTANCE)
    val banner: StateFlow<CampaignBannerState>
        get() = _banner

    /**
     * Only moves off Indeterminate to InReadOnly(true) once the campaign has ended and the repo's
     * isReadOnly check passes.
     */
    private val _gameboardItems =
        MutableStateFlow<GameboardItemsState>(GameboardItemsState.Indeterminate.INSTANCE)
    val gameboardItems: StateFlow<GameboardItemsState>
        get() = _gameboardItems

    val timeOffset: Long
        get() = debugSharedPrefs.getCampaignDateMillis()

    val isDebugForced: Boolean
        get() = debugSharedPrefs.getUseCampaignSiteDate()

    /**
     * A null debugDate means the real current time is used; otherwise debugDate is read as epoch
     * millis. Each call launches a new coroutine, so overlapping calls can finish in any order.
     */
    fun calculateBannerValues(campaignId: Int, debugDate: Long?) {
        viewModelScope.launch(Dispatchers.IO) {
            val campaign = digitalTreasureCampaignRepo.findCampaignById(campaignId)
            if (campaign != null) {
                val startDate = campaign.startDateUtc
                val endDate = campaign.endDateUtc
                // For example, debugDate = 0L gives the epoch instant, so all date checks below
                // are judged against that moment.
                val currentDate = if (debugDate != null) Date(debugDate) else Date()

                val hasStarted =
                    digitalTreasureCampaignRepo.isCampaignStarted(startDate, currentDate)
                // The running window is started and not yet ended; every other case falls to the
                // else branch.
                if (hasStarted && !digitalTreasureCampaignRepo.isCampaignEnded(endDate, currentDate)) {
                    val diff = digitalTreasureCampaignRepo.countdownMillis(
                        campaign.preStartDateUtc,
                        startDate,
                        endDate,
                        currentDate
                    )
                    // A countdown of -1 publishes nothing, so the banner keeps whatever value it
                    // already had.
                    if (diff != -1L) {
                        withContext(Dispatchers.Main) {
                            _banner.value = CampaignBannerState.HasValues(
                                digitalTreasureCampaignRepo.buildCampaignState(
                                    startDate,
                                    currentDate,
                                    diff
                                )
                            )
                        }
                    }
                } else {
                    // This branch also covers a campaign that has not started yet; in that case
                    // neither flow is changed.
                    val hasEndDateEnded =
                        digitalTreasureCampaignRepo.isCampaignEnded(endDate, currentDate)
                    if (hasEndDateEnded) {
                        _banner.value = CampaignBannerState.HasEnded(true)
                        val isDelayedMarketingShown =
                            digitalTreasureCampaignRepo.isReadOnly(
                                campaign.endDateUtc,
                                campaign.graceEndDateUtc,
                                currentDate
                            )

                        // Read-only is only checked after the end date has passed, so it cannot be
                        // set while the campaign is running.
                        if (isDelayedMarketingShown) {
                            _gameboardItems.value = GameboardItemsState.InReadOnly(true)
                        }
                    }
                }
            } else {
                // no campaign matching id - hide again
                _banner.value = CampaignBannerState.Indeterminate.INSTANCE
                _gameboardItems.value = GameboardItemsState.Indeterminate.INSTANCE
            }
        }
    }

    /**
     * Levels are grouped into sets, and a set is closed by the first level that carries a
     * setEntity. A meta souvenir item follows that level and sums up every treasure since the
     * previous set closed.
     */
    fun gameboardItemsFor(campaignId: Int): Flow<List<GameboardItem>> {
        return digitalTreasureCampaignRepo.database.digitalTreasureCampaignLevelDao()
            .observeLevelsForCampaign(campaignId)
            .map { entities ->
                val levels = entities.toLevelRecords(
                    digitalTreasureCampaignRepo.database
                )
                ArrayList<GameboardItem>().apply {
                    // These counters run across levels and are only cleared when a set closes, so
                    // levels after the last setEntity add no summary item.
                    var completedItemsForCurrentSet = 0
                    var totalItemsForCurrentSet = 0
                    levels.forEach { level ->
                        val levelState = when {
                            level.isComplete -> LevelState.COMPLETE
                            level.level.isLocked -> LevelState.LOCKED
                            else -> LevelState.IN_PROGRESS
                        }
                        add(
                            GameboardItem.LevelComponent(
                                isCollapsed = level.isComplete,
                                levelId = level.level.levelId,
                                state = levelState,
                                souvenirId = level.level.completionSouvenirId,
                                treasures = level.entities.map {
                                    // Each treasure is paired with its level's lock flag.
                                    it to level.level.isLocked
                                }
                            )
                        )
                        // tally completed and total treasures for the current set
                        completedItemsForCurrentSet += level.entities.count {
                            it.state == DigitalTreasureState.COMPLETE
                        }
                        totalItemsForCurrentSet += (level.entities.size)
                        // Example: level A has 3 treasures with 2 complete and no setEntity, and
                        // level B has 2 treasures, both complete, plus a setEntity. The souvenir
                        // after B shows 4 of 5 collected, with isComplete false.
                        level.setEntity?.let { entity ->
                            add(
                                GameboardItem.CampaignMetaSouvenir(
                                    metaSouvenir = entity,
                                    isComplete = totalItemsForCurrentSet == completedItemsForCurrentSet,
                                    treasuresCollected = completedItemsForCurrentSet,
                                    treasuresTotal = totalItemsForCurrentSet
                                )
                            )
                            // Resetting here keeps one set's totals out of the next set's summary.
                            totalItemsForCurrentSet = 0 // reset the total for the new set
                            completedItemsForCurrentSet = 0 // reset the completed items for the new set
                        }
                    }
                }
            }
    }
}
