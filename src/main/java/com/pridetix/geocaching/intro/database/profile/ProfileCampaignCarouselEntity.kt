/*
 * Plain data holder for one profile campaign carousel item; dates stay UTC strings, several link
 * fields nullable.
 */
package com.pridetix.geocaching.intro.database.profile

data class ProfileCampaignCarouselEntity(
    val campaignId: Int,
    val campaignType: Int,
    val linkVisibleEndDateUtc: String,
    val linkVisibleStartDateUtc: String,
    val subtitleVisibleEndDateUtc: String?,
    val openLinkExternally: Boolean?,
    val ordinal: Int,
    val pageTitle: String,
    val imageUrl: String?,
    val relativeUrl: String?,
    val digitalTreasuresCampaignId: Int?,
) {

    /**
     * Empty companion lets other code declare extension functions on it.
     */
    companion object
}
