/*
 * Turns launch data into CampaignPageState values on a StateFlow that the activity renders,
 * starting at PageRefresh so the first render asks for a load. loadWebViewData sets
 * PageLoadNoInternet when offline and WebPageLoading at once when a relative URL was given.
 * Otherwise it looks the campaign id up among the profile repository's carousel items in a
 * coroutine.
 */
package com.pridetix.geocaching.intro.promo

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import campaign.CampaignData
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.profile.LogUiState
import com.pridetix.geocaching.intro.profile.ProfileRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.prefs.PrefsContextHolder
import app.prefs.getEffectiveTimeMillis
import java.util.Date
import javax.inject.Inject

class CampaignWebViewViewModel @Inject constructor(
  private val profileRepo: ProfileRepo,
  private val debugSharedPrefs: PrefsContextHolder
) : ViewModel() {
  private val uiState = MutableStateFlow<CampaignPageState>(CampaignPageState.PageRefresh)
  val stateFlow: StateFlow<CampaignPageState>
    get() = uiState

  private fun buildHeaders(user: UserProfile) =
    HashMap<String, String>().apply {
      put("AccessToken", user.token)
    }

  companion object {
    /**
     * This is plain concatenation, so the relative URL must match whatever trailing slash url_base
     * has; nothing is added or removed.
     */
    fun buildUrl(relativeUrl: String, context: Context) =
      "${context.resources.getString(R.string.url_base)}$relativeUrl"
  }

  fun loadWebViewData(
    campaign: CampaignData,
    isOnline: Boolean,
    context: Context,
    user: UserProfile
  ) {
    val title = campaign.title
    val url = campaign.url
    val source = campaign.source
    val campaignId = campaign.campaignId

    if (isOnline) {
      if (url.isNotBlank()) {
        uiState.value = CampaignPageState.WebPageLoading(
          buildUrl(url, context),
          buildHeaders(user),
          title
        )
      } else {
        viewModelScope.launch {
          // Items are requested for the date given by getEffectiveTimeMillis on the prefs holder.
          val readyData = profileRepo.getCarouselOfflineItems(
            Date(debugSharedPrefs.getEffectiveTimeMillis())
          ) as LogUiState.CampaignCarousel

          // The first item whose id matches is used; a launch without an id passes -1.
          val campaignData = readyData.itemData.find { it.campaignID == campaignId }
          if (campaignData?.relativeUrl != null) {
            uiState.value = CampaignPageState.WebPageLoading(
              buildUrl(campaignData.relativeUrl, context),
              buildHeaders(user),
              campaignData.name
            )
          } else {
            // Reached when no item matches or the matching item's relative URL is null.
            uiState.value = CampaignPageState.PageLoadError
          }
        }
      }
    } else {
      uiState.value = CampaignPageState.PageLoadNoInternet
    }
  }

  fun setIdle() {
    uiState.value = CampaignPageState.Idle
  }
}
