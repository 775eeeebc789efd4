package com.welviro.commons.log

import com.welviro.commons.geocache.GeocacheType
import com.welviro.commons.log.filters.ClearLogTypes
import com.welviro.commons.log.filters.CoordinatesLogTypes
import com.welviro.commons.log.filters.GeocacheTypeFilter
import com.welviro.commons.log.filters.ListedLogTypes
import com.welviro.commons.log.filters.AllLogTypes
import com.welviro.commons.log.filters.ListingLogTypes
import com.welviro.commons.log.filters.MaintenanceLogTypes
import com.welviro.commons.log.filters.PublishLogTypes
import com.welviro.commons.log.filters.ReviewerNoteLogTypes
import com.welviro.commons.log.filters.RestrictedLogTypes
import com.welviro.commons.log.filters.UnarchivedLogTypes
import com.welviro.commons.log.filters.UnrestrictedLogTypes

import java.util.EnumSet

enum class GeocacheLogType(val typeId: Int) {
    FOUND_IT(2),
    DID_NOT_FIND(3),
    WRITE_NOTE(4),
    ARCHIVE(5),
    NEEDS_ARCHIVED(7),
    WILL_ATTEND(9),
    ATTENDED(10),
    WEBCAM_PHOTO(11),
    UNARCHIVED(12),
    REVIEWER_NOTE(18),
    TEMPORARILY_DISABLED(22),
    ENABLE_LISTING(23),
    PUBLISH_LISTING(24),
    RETRACT_LISTING(25),
    NEEDS_MAINTENANCE(45),
    OWNER_MAINTENANCE(46),
    UPDATED_COORDINATES(47),
    NEEDS_ATTENTION(67),
    REVIEWER_NOTE2(68),
    ANNOUNCEMENT(74),
    SUBMIT_FOR_REVIEW(76),
    DEBUG(-1)
    ;

    companion object {

        /**
         * Throws NoSuchElementException for an unknown id; JvmStatic lets Java call it on the
         * class.
         */
        @JvmStatic
        fun fromId(id: Int) = EnumSet.allOf(GeocacheLogType::class.java).first { it.typeId == id }

        /**
         * Starts from every log type and removes whatever any filter names, so filter order does
         * not matter and no filter can add a type back.
         */
        fun getAllowedTypes(
            geocacheType: GeocacheType,
            isUserBanned: Boolean,
            isUserReviewer: Boolean,
            isUserOwner: Boolean,
            isGeocachePublished: Boolean,
            isGeocacheEnabled: Boolean,
            isGeocacheLocked: Boolean,
            isGeocacheArchived: Boolean
        ): Set<GeocacheLogType> {

            // A fresh set each call, because removeFiltered mutates the set it is given and
            // returns it.
            val allowed = EnumSet.allOf(GeocacheLogType::class.java)

            return removeFiltered(allowed,
                GeocacheTypeFilter(geocacheType),
                PublishLogTypes(isGeocachePublished),
                ListingLogTypes(isGeocacheEnabled),
                ListedLogTypes(isGeocacheArchived),
                AllLogTypes(isUserBanned),
                UnarchivedLogTypes(isUserReviewer),
                MaintenanceLogTypes(isUserOwner),
                UnrestrictedLogTypes(isUserReviewer, isGeocacheLocked),
                ReviewerNoteLogTypes(isUserReviewer, isGeocachePublished),
                RestrictedLogTypes(isUserReviewer, isUserOwner),
                CoordinatesLogTypes(isUserReviewer, isUserOwner, isGeocacheEnabled),
                ClearLogTypes(isUserReviewer, isUserOwner, isGeocachePublished)
            )
        }

        // Removes every type named by any of the filters from the given set and returns that set.
        fun removeFiltered(types: MutableSet<GeocacheLogType>, vararg filters: LogTypeFilter): Set<GeocacheLogType> {
            // Duplicates across filters are harmless, and a filter with an empty list removes
            // nothing.
            val disallowed = filters.flatMap {
                it.logTypes
            }

            types.removeAll(disallowed)

            return types
        }
    }

    /**
     * A filter names the types to exclude, not the ones to keep.
     */
    interface LogTypeFilter {
        val logTypes: List<GeocacheLogType>
    }
}
