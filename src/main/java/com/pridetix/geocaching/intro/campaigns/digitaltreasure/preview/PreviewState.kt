/*
 * Models a campaign preview as either idle or upcoming with a start date.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview

import java.util.Date

sealed class PreviewState {
    object Idle: PreviewState()
    class Upcoming(
            val startDate: Date
    ): PreviewState()
}
