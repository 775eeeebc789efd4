/*
 * Lists the screen states of the campaign web page; one of them carries the URL, request headers
 * and title to load.
 */
package com.pridetix.geocaching.intro.promo

sealed class CampaignPageState {
  data object PageLoadError : CampaignPageState()
  data object PageLoaded : CampaignPageState()
  data object PageRefresh : CampaignPageState()
  data object PageLoadNoInternet : CampaignPageState()
  class WebPageLoading(
    val url: String,
    val headers: HashMap<String, String>,
    val title: String
  ) : CampaignPageState()
  data object Idle : CampaignPageState()
}
