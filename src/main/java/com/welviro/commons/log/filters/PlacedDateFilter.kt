/*
 * Rules out one attendance log kind depending on how the current time compares with the listing's
 * placed date.
 */
package com.welviro.commons.log.filters

import com.welviro.api.type.GeocacheListItem
import com.welviro.commons.log.GeocacheLogType
import com.welviro.commons.log.GeocacheLogType.ATTENDED
import com.welviro.commons.log.GeocacheLogType.WILL_ATTEND
import java.util.concurrent.TimeUnit

class PlacedDateFilter(private val geocache: GeocacheListItem) : GeocacheLogType.LogTypeFilter {
    override val logTypes: List<GeocacheLogType>
        get() {
            // Two days on either side of the placed date allow both attendance log types.
            val window = TimeUnit.DAYS.toMillis(2)
            // Read on every access, so the answer can change between two reads of logTypes.
            val now = System.currentTimeMillis()
            return when {
                // More than two days before the date, ATTENDED is removed, e.g. placed at day 10
                // and now at day 7.
                now < geocache.placedDate.time - window -> {
                    listOf(ATTENDED)
                }
                // More than two days after the date, WILL_ATTEND is removed; exactly two days
                // either side still falls to the else branch.
                now > geocache.placedDate.time + window -> {
                    listOf(WILL_ATTEND)
                }
                else ->
                    emptyList()
            }
        }
}
