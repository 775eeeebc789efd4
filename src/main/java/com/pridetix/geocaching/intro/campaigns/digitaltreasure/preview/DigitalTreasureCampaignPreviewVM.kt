package com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import campaign.DigitalTreasureCampaignRepo
import campaign.getAvailableLevel
import campaign.getLevelItems
import campaign.isInPreviewPeriod
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.findCampaignById
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.GameboardState
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import prefs.DebugPrefs
import prefs.getDebugPromoDateMillis
import prefs.isDebugPromoDateEnabled

class DigitalTreasureCampaignPreviewVM (
  private val digitalTreasureCampaignRepo: DigitalTreasureCampaignRepo,
  private val debugSharedPrefs: DebugPrefs
) : ViewModel() {

  private val gameboardState: MutableStateFlow<GameboardState> = MutableStateFlow(GameboardState.Loading)
  val getGameboardFlow: StateFlow<GameboardState>
    get() = gameboardState

  private val previewState: MutableStateFlow<CampaignBannerState> = MutableStateFlow(CampaignBannerState.Hidden)
  val getPreviewFlow: StateFlow<CampaignBannerState>
    get() = previewState

  val getDebugPromoDate: Long
    get() = debugSharedPrefs.getDebugPromoDateMillis()

  val isDebugPromoEnabled: Boolean
    get() = debugSharedPrefs.isDebugPromoDateEnabled()


  fun loadCampaigns(
    selectedCampaignId: Int,
    useDebugPromoDate: Boolean,
    debugPromoDate: Long
  ) {
    viewModelScope.launch {
      // An unknown id ends the coroutine, leaving the gameboard at Loading and the banner Hidden.
      val campaign = digitalTreasureCampaignRepo.findCampaignById(selectedCampaignId) ?: return@launch

      // The debug date replaces the current time for every date check below.
      val todayDate = if (useDebugPromoDate) {
        "Using debug promo date: $debugPromoDate"
        Date(debugPromoDate)
      } else {
        Date()
      }

      val previewStartDate = campaign.campaignStartDate
      val previewEndDate = campaign.campaignEndDate

      val isPreviewDate = isInPreviewPeriod(
        digitalTreasureCampaignRepo,
        previewStartDate,
        previewEndDate,
        todayDate,

        )

      // Outside the preview period the banner stays Hidden, and no level or items are looked up.
      if (isPreviewDate) {
        previewState.value = CampaignBannerState.Banner(campaign.campaignEndDate)
      } else {
        return@launch
      }

      // The preview window is campaignStartDate to campaignEndDate, and promoStartDate is passed
      // on as the campaign start.
      val campaignStartDate = campaign.promoStartDate

      // Look for available levels
      val availableLevel = getAvailableLevel(
        digitalTreasureCampaignRepo,
        previewStartDate,
        previewEndDate,
        campaignStartDate,
        todayDate
      )

      // Get items for available level, if any
      if (availableLevel != -1L) {
        // This runs only when a level exists, since -1 means none. Otherwise the gameboard keeps
        // its last value, which is Loading on the first call.
        val items = getLevelItems(
          digitalTreasureCampaignRepo,
          previewEndDate,
          todayDate,
          availableLevel
        )
        gameboardState.value = GameboardState.Items(items)
      }
    }
  }

  companion object
}
