/*
 * Closed set of campaign states, so an exhaustive when needs no else branch.
 */
package com.pridetix.geocaching.intro.promo

sealed class CampaignAction {
    object Dismissed : CampaignAction()
    object Cancelled : CampaignAction()
    object Success : CampaignAction()
    object Error : CampaignAction()
    object Loading : CampaignAction()
    /**
     * The only variant that carries data: a URL with headers and a title.
     */
    class UrlAction(
        val url: String,
        val headers: HashMap<String, String>,
        val title: String,
    ) : CampaignAction()
}
