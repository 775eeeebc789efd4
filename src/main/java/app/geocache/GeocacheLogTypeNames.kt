/*
 * Maps each geocache log type to the fixed English text shown for it, as an extension function so
 * callers write logType.toLabel().
 */
package app.geocache

import com.welviro.commons.log.GeocacheLogType

/**
 * The when has no else branch, so as an expression it compiles only while every GeocacheLogType
 * value has a branch here; a new value needs its own label.
 */
fun GeocacheLogType.toLabel(): String = when (this) {
    GeocacheLogType.FOUND_IT -> "Found It"
    GeocacheLogType.DID_NOT_FIND -> "DNF"
    GeocacheLogType.WRITE_NOTE -> "Write Note"
    GeocacheLogType.ARCHIVE -> "Archive"
    GeocacheLogType.NEEDS_ARCHIVED -> "Needs Archived"
    GeocacheLogType.WILL_ATTEND -> "Will Attend"
    GeocacheLogType.ATTENDED -> "Attended"
    GeocacheLogType.WEBCAM_PHOTO -> "Webcam Photo Taken"
    GeocacheLogType.UNARCHIVED -> "Unarchived"
    GeocacheLogType.REVIEWER_NOTE -> "Reviewer Note"
    GeocacheLogType.TEMPORARILY_DISABLED -> "Temporarily Disabled"
    GeocacheLogType.ENABLE_LISTING -> "Enable Listing"
    GeocacheLogType.PUBLISH_LISTING -> "Publish Listing"
    GeocacheLogType.RETRACT_LISTING -> "Retract Listing"
    GeocacheLogType.NEEDS_MAINTENANCE -> "Needs Maintenance"
    GeocacheLogType.OWNER_MAINTENANCE -> "Owner Maintenance"
    GeocacheLogType.NEEDS_ATTENTION -> "Needs Attention"
    GeocacheLogType.REVIEWER_NOTE2 -> "Reviewer Note 2"
    GeocacheLogType.ANNOUNCEMENT -> "Announcement"
    GeocacheLogType.SUBMIT_FOR_REVIEW -> "Submit for review"
    GeocacheLogType.UPDATED_COORDINATES -> "Updated coordinates"
    GeocacheLogType.DEBUG -> "Debug"
}
