/*
 * Ties each log type to an integer code, and fromId turns a numeric id back into an entry by
 * matching codes before trying fixed fallbacks.
 */
package com.welviro.ktor.drafts

import java.util.NoSuchElementException

enum class LogType(val code: Int) {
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
        /**
         * An unknown id such as 99 throws NoSuchElementException, and fromId(67) gives
         * NEEDS_MAINTENANCE, whose code reads back as 45, not 67.
         */
        fun fromId(id: Int): LogType {
            // Ids 67 and 68 have no own entry and map onto existing types
            return values().find { it.code == id }
                ?: when (id) {
                    67 -> NEEDS_MAINTENANCE
                    68 -> POST_REVIEWER_NOTE
                    else -> throw NoSuchElementException("Log type with id: $id not supported.")
                }
        }
    }
}
