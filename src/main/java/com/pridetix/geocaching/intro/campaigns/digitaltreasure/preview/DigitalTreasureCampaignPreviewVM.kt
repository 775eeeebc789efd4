package com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepo
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.findCampaignById
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.countdownMillis as getAvailableLevel
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.buildCampaignState as getLevelItems
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.isPreCampaignActive as isInPreviewPeriod
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.BannerState as GameboardState
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview.DigitalTreasureCampaignPreviewState as CampaignBannerState
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.prefs.PrefsContextHolder as DebugPrefs
import app.prefs.getCampaignDateMillis as getDebugPromoDateMillis
import app.prefs.getUseCampaignSiteDate as isDebugPromoDateEnabled

class DigitalTreasureCampaignPreviewVM (
  private val digitalTreasureCampaignRepo: DigitalTreasureCampaignRepo,
  private val debugSharedPrefs: DebugPrefs
) : ViewModel() {

  private val gameboardState: MutableStateFlow<GameboardState> = MutableStateFlow(GameboardState.Indeterminate.INSTANCE)
  val gameboardFlow: StateFlow<GameboardState>
    get() = gameboardState

  private val previewState: MutableStateFlow<CampaignBannerState> = MutableStateFlow(CampaignBannerState.Loading)
  val previewFlow: StateFlow<CampaignBannerState>
    get() = previewState

  val debugPromoDate: Long
    get() = debugSharedPrefs.getDebugPromoDateMillis()

  val isDebugPromoEnabled: Boolean
    get() = debugSharedPrefs.isDebugPromoDateEnabled()


  fun loadCampaigns(
    selectedCampaignId: Int,
    useDebugPromoDate: Boolean,
    debugPromoDate: Long
  ) {
    viewModelScope.launch {
      // An unknown id ends the coroutine, leaving the gameboard and the banner at Loading.
      val campaign = digitalTreasureCampaignRepo.findCampaignById(selectedCampaignId) ?: return@launch

      // The debug date replaces the current time for every date check below.
      val todayDate = if (useDebugPromoDate) {
        "Using debug promo date: $debugPromoDate"
        Date(debugPromoDate)
      } else {
        Date()
      }

      val previewStartDate = campaign.preStartDateUtc
      val previewEndDate = campaign.startDateUtc

      val isPreviewDate = digitalTreasureCampaignRepo.isInPreviewPeriod(
        previewStartDate,
        previewEndDate,
        todayDate,

        )

      // Outside the preview period the banner stays Loading, and no countdown is worked out.
      if (isPreviewDate) {
        previewState.value = CampaignBannerState.Started(campaign.startDateUtc)
      } else {
        return@launch
      }

      // The preview window is preStartDateUtc to startDateUtc; the campaign's end date is passed
      // on for the countdown once it has started.
      val campaignStartDate = campaign.endDateUtc

      // Milliseconds left until the start
      val availableLevel = digitalTreasureCampaignRepo.getAvailableLevel(
        previewStartDate,
        previewEndDate,
        campaignStartDate,
        todayDate
      )

      // Build the countdown, if any
      if (availableLevel != -1L) {
        // This runs only when a countdown exists, since -1 means none. Otherwise the gameboard keeps
        // its last value, which is Indeterminate on the first call.
        val items = digitalTreasureCampaignRepo.getLevelItems(
          previewEndDate,
          todayDate,
          availableLevel
        )
        gameboardState.value = GameboardState.HasValues(items)
      }
    }
  }

  companion object
}
