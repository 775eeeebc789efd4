/*
 * Holds one campaign card's display data, built in the mapper from a filtered, ordinal-sorted
 * campaign entity.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.ui.unit.dp

data class CarouselItem(
    val name: String,
    val endDate: String?,
    val imageUrl: String?,
    val campaignID: Int,
    val campaignType: Int,
    val relativeUrl: String?,
    val openLinkExternally: Boolean,
    val ordinal: Int,
    val digitalTreasureCampaignID: Int?
) : LogUiState {
    /**
     * Card size is fixed and shared by every item, in density-independent pixels.
     */
    companion object {
        val cardWidth = 93.dp
        val cardHeight = 279.dp
    }
}
