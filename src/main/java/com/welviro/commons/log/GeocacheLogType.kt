/*
 * Defines the log kinds a geocache can receive, each with a numeric id, and works out which kinds
 * a user may post. getAllowedTypes starts from every constant, including DEBUG. It asks each
 * LogTypeFilter for the kinds it rules out, and removeFiltered strips the union of those lists
 * from the set. The result depends only on that union, so the order in which filters are passed
 * never changes it.
 */
package com.welviro.commons.log

import com.welviro.commons.geocache.GeocacheType
import app.listing.actions.AllActions
import app.listing.actions.AllActionsIfNone
import app.listing.actions.ArchiveNeededActions
import app.listing.actions.ArchiveStateActions
import app.listing.actions.CoordinatesUpdateActions
import app.listing.actions.ListingToggleActions
import app.listing.actions.NonOwnerAllActions
import app.listing.actions.PublishActions
import app.listing.actions.ReviewerNoteActions
import app.listing.actions.UnarchiveActions
import app.listing.actions.UnownedDefaultActions
import com.welviro.commons.log.filters.GeocacheTypeFilter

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
         * Exposed as a static method for Java callers; like GeocacheType.fromId it throws
         * NoSuchElementException for an unknown id.
         */
        @JvmStatic
        fun fromId(id: Int) = EnumSet.allOf(GeocacheLogType::class.java).first { it.typeId == id }

        /**
         * Each flag is handed only to the filters that take it, and nothing else inspects it here.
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

            // A new, mutable EnumSet on each call, so removeFiltered can change it in place
            // without affecting other callers.
            val allowed = EnumSet.allOf(GeocacheLogType::class.java)

            // All twelve filters feed one removal; a kind stays allowed only if none of them lists
            // it.
            return removeFiltered(allowed,
                GeocacheTypeFilter(geocacheType),
                PublishActions(isGeocachePublished),
                ListingToggleActions(isGeocacheEnabled),
                ArchiveStateActions(isGeocacheArchived),
                AllActions(isUserBanned),
                UnarchiveActions(isUserReviewer),
                ArchiveNeededActions(isUserOwner),
                NonOwnerAllActions(isUserReviewer, isGeocacheLocked),
                ReviewerNoteActions(isUserReviewer, isGeocachePublished),
                UnownedDefaultActions(isUserReviewer, isUserOwner),
                CoordinatesUpdateActions(isUserReviewer, isUserOwner, isGeocacheEnabled),
                AllActionsIfNone(isUserReviewer, isUserOwner, isGeocachePublished)
            )
        }

        // Removes every type named by any of the filters from the given set and returns that set.
        fun removeFiltered(types: MutableSet<GeocacheLogType>, vararg filters: LogTypeFilter): Set<GeocacheLogType> {
            // Concatenates the lists in argument order; duplicates are harmless because removal is
            // set-based, and no filters gives an empty list that leaves the set unchanged.
            val disallowed = filters.flatMap {
                it.logTypes
            }

            // Mutates the caller's set; the same object is then returned, typed read-only.
            types.removeAll(disallowed)

            return types
        }
    }

    /**
     * Implementations list the kinds to remove, never the kinds to keep.
     */
    interface LogTypeFilter {
        val logTypes: List<GeocacheLogType>
    }
}
