/*
 * Rules out log kinds that do not fit a geocache's kind, picking one of three lists.
 */
package com.welviro.commons.log.filters

import com.welviro.commons.geocache.GeocacheType
import com.welviro.commons.geocache.GeocacheType.BLOCK_PARTY
import com.welviro.commons.geocache.GeocacheType.CELEBRATION_EVENT
import com.welviro.commons.geocache.GeocacheType.CITO
import com.welviro.commons.geocache.GeocacheType.EVENT
import com.welviro.commons.geocache.GeocacheType.GIGA_EVENT
import com.welviro.commons.geocache.GeocacheType.GPS_ADVENTURES
import com.welviro.commons.geocache.GeocacheType.HQ_CELEBRATION
import com.welviro.commons.geocache.GeocacheType.MEGA_EVENT
import com.welviro.commons.geocache.GeocacheType.WEBCAM
import com.welviro.commons.log.GeocacheLogType
import com.welviro.commons.log.GeocacheLogType.ANNOUNCEMENT
import com.welviro.commons.log.GeocacheLogType.ATTENDED
import com.welviro.commons.log.GeocacheLogType.DID_NOT_FIND
import com.welviro.commons.log.GeocacheLogType.FOUND_IT
import com.welviro.commons.log.GeocacheLogType.NEEDS_MAINTENANCE
import com.welviro.commons.log.GeocacheLogType.OWNER_MAINTENANCE
import com.welviro.commons.log.GeocacheLogType.WEBCAM_PHOTO
import com.welviro.commons.log.GeocacheLogType.WILL_ATTEND

class GeocacheTypeFilter(
    private val geocacheType: GeocacheType
) : GeocacheLogType.LogTypeFilter {
    /**
     * Recomputed on each access from the stored kind.
     */
    override val logTypes: List<GeocacheLogType>
        get() = when (geocacheType) {
            // Event-style kinds cannot be found, not found, maintained or photographed by webcam,
            // but keep attendance and announcement logs.
            EVENT, CITO, MEGA_EVENT, GPS_ADVENTURES, CELEBRATION_EVENT, HQ_CELEBRATION, BLOCK_PARTY, GIGA_EVENT ->
                listOf(FOUND_IT, DID_NOT_FIND, NEEDS_MAINTENANCE, OWNER_MAINTENANCE, WEBCAM_PHOTO)
            // For example, TRADITIONAL falls to the else branch and loses WEBCAM_PHOTO and the
            // three event logs, while FOUND_IT stays allowed.
            WEBCAM -> listOf(FOUND_IT, WILL_ATTEND, ATTENDED, ANNOUNCEMENT)
            else -> listOf(WEBCAM_PHOTO, WILL_ATTEND, ATTENDED, ANNOUNCEMENT)
        }
}
