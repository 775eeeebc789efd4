/*
 * Names the five phases a campaign can be in, from Upcoming to Ended; isLive is true only for
 * Active and Grace.
 */
package com.pridetix.geocaching.intro.campaigns

sealed class CampaignChronistic {
    object Upcoming : CampaignChronistic()
    object Preview : CampaignChronistic()
    object Active : CampaignChronistic()
    object Grace : CampaignChronistic()
    object Ended : CampaignChronistic()

    fun isLive(): Boolean = this is Active || this is Grace
}
