/*
 * Lists sixteen of the twenty-two log kinds in GeocacheLogType.
 */
package com.welviro.commons.log.filters

import com.welviro.commons.log.GeocacheLogType
import com.welviro.commons.log.GeocacheLogType.ANNOUNCEMENT
import com.welviro.commons.log.GeocacheLogType.ARCHIVE
import com.welviro.commons.log.GeocacheLogType.ATTENDED
import com.welviro.commons.log.GeocacheLogType.DID_NOT_FIND
import com.welviro.commons.log.GeocacheLogType.ENABLE_LISTING
import com.welviro.commons.log.GeocacheLogType.FOUND_IT
import com.welviro.commons.log.GeocacheLogType.PUBLISH_LISTING
import com.welviro.commons.log.GeocacheLogType.RETRACT_LISTING
import com.welviro.commons.log.GeocacheLogType.REVIEWER_NOTE
import com.welviro.commons.log.GeocacheLogType.REVIEWER_NOTE2
import com.welviro.commons.log.GeocacheLogType.TEMPORARILY_DISABLED
import com.welviro.commons.log.GeocacheLogType.UNARCHIVED
import com.welviro.commons.log.GeocacheLogType.UPDATED_COORDINATES
import com.welviro.commons.log.GeocacheLogType.WEBCAM_PHOTO
import com.welviro.commons.log.GeocacheLogType.WILL_ATTEND
import com.welviro.commons.log.GeocacheLogType.WRITE_NOTE

/**
 * Removing these from a full set leaves NEEDS_ARCHIVED, NEEDS_MAINTENANCE, OWNER_MAINTENANCE,
 * NEEDS_ATTENTION, SUBMIT_FOR_REVIEW and DEBUG.
 */
class PublicLogTypesFilter : GeocacheLogType.LogTypeFilter {
    override val logTypes: List<GeocacheLogType>
        get() = listOf(
            FOUND_IT, DID_NOT_FIND, WRITE_NOTE, ARCHIVE, WILL_ATTEND,
            ATTENDED, WEBCAM_PHOTO, UNARCHIVED, REVIEWER_NOTE, TEMPORARILY_DISABLED,
            ENABLE_LISTING, PUBLISH_LISTING, RETRACT_LISTING,
            UPDATED_COORDINATES, REVIEWER_NOTE2, ANNOUNCEMENT
        )
}
