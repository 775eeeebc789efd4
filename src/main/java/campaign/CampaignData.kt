package campaign

/**
 * The campaign page that CampaignWebViewActivity was asked to show: the marketing campaign id (-1
 * when it was opened by URL), the page's relative URL (blank when opened by id), its title and the
 * screen it was opened from.
 */
data class CampaignData(
    val campaignId: Int,
    val url: String,
    val title: String,
    val source: String
)
