/*
 * Checks campaign countdown values against a fixed clock. Three hours before the start, the banner
 * values are the starts-in string, 3, and the hour plural. A running campaign that ends eight days
 * off gets -1.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import com.pridetix.geocaching.intro.R
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

class CampaignCountdownTest {
    /**
     * An empty anonymous implementation, so both calls use what the interface itself provides.
     */
    private val constants = object : TreasureConstants {}
    private val now = Date(1_700_000_000_000L)

    @Test
    fun threeHoursBeforeStartTheBannerCountsDownInHours() {
        val start = Date(now.time + TimeUnit.HOURS.toMillis(3))
        assertEquals(
            BannerValues(R.string.treasure_countdown_starts_in, 3, R.plurals.time_unit_hour),
            constants.buildCampaignState(start, now, start.time - now.time)
        )
    }

    @Test
    fun runningCampaignEndingMoreThanAWeekOffHasNoCountdown() {
        val start = Date(now.time - TimeUnit.DAYS.toMillis(1))
        val end = Date(now.time + TimeUnit.DAYS.toMillis(8))
        assertEquals(-1L, constants.countdownMillis(null, start, end, now))
    }
}
