/*
 * Lists ten log kinds as a LogTypeFilter.
 */
package com.welviro.commons.log.filters

import com.welviro.commons.log.GeocacheLogType
import com.welviro.commons.log.GeocacheLogType.ANNOUNCEMENT
import com.welviro.commons.log.GeocacheLogType.ARCHIVE
import com.welviro.commons.log.GeocacheLogType.NEEDS_ATTENTION
import com.welviro.commons.log.GeocacheLogType.PUBLISH_LISTING
import com.welviro.commons.log.GeocacheLogType.RETRACT_LISTING
import com.welviro.commons.log.GeocacheLogType.REVIEWER_NOTE
import com.welviro.commons.log.GeocacheLogType.REVIEWER_NOTE2
import com.welviro.commons.log.GeocacheLogType.SUBMIT_FOR_REVIEW
import com.welviro.commons.log.GeocacheLogType.UNARCHIVED
import com.welviro.commons.log.GeocacheLogType.UPDATED_COORDINATES

class ReviewerTypesFilter : GeocacheLogType.LogTypeFilter {
    /**
     * Removing these from a set leaves no archive, publish, reviewer-note, coordinate,
     * announcement or review-submission kinds.
     */
    override val logTypes: List<GeocacheLogType>
        get() = listOf(
            ARCHIVE, UNARCHIVED, REVIEWER_NOTE,
            PUBLISH_LISTING, RETRACT_LISTING, UPDATED_COORDINATES,
            REVIEWER_NOTE2, ANNOUNCEMENT, NEEDS_ATTENTION, SUBMIT_FOR_REVIEW
        )
}
