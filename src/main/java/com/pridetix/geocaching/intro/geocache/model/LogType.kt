/*
 * Maps numeric log-type ids to constants. Unlike the other lookups in this package, `fromId`
 * throws NoSuchElementException for an unknown id instead of falling back.
 */
package com.pridetix.geocaching.intro.geocache.model

import java.util.NoSuchElementException

enum class LogType(val id: Int) {
    FOUND_IT(2),
    DID_NOT_FIND_IT(3),
    WRITE_NOTE(4),
    ARCHIVE_VISIBLE(5),
    NEEDS_ARCHIVING(7),
    WILL_ATTEND(9),
    ATTENDED(10),
    WEBCAM_PHOTO_TAKEN(11),
    UNARCHIVE(12),
    POST_REVIEWER_NOTE(18),
    TEMPORARILY_DISABLE_LISTING(22),
    ENABLE_LISTING(23),
    PUBLISH_LISTING(24),
    RETRACT_LISTING(25),
    NEEDS_MAINTENANCE(45),
    OWNER_MAINTENANCE(46),
    UPDATE_COORDINATES(47),
    EVENT_ANNOUNCEMENT(74),
    VISITED(75),
    SUBMIT_FOR_REVIEW(76);

    companion object {
        fun fromId(id: Int): LogType {
            return when (id) {
                // Ids 68 and 67 are extra inputs mapped onto existing entries. For example,
                // `fromId(68)` returns POST_REVIEWER_NOTE, whose own id is 18, so the returned id
                // differs from the input.
                68 -> POST_REVIEWER_NOTE
                67 -> NEEDS_MAINTENANCE
                else -> entries.firstOrNull { it.id == id }
                        ?: throw NoSuchElementException("Log type with id: $id not supported.")
            }
        }
    }
}
