/*
 * Gives each log type a numeric id, a name string, a hint string and an icon, and answers two
 * questions. fromId turns an id back into a constant by scanning the constants in declaration
 * order and falls back to WRITE_NOTE. listFor builds the list of log types offered for one cache,
 * chosen from the cache's type and, for events, from EventTiming.daysUntilEvent. Several constants
 * share an id, so only the first of them declared can come back from fromId.
 */
package com.pridetix.geocaching.intro.types;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.util.EventTiming;

import java.util.ArrayList;
import java.util.List;

/**
 * Types of logs
 */
public enum GeocacheLogType {
    FOUND_IT(
            2,
            R.string.log_found_it,
            R.string.hint_log_found_it,
            R.drawable.activity_smilie
    ),
    DID_NOT_FIND(
            3,
            R.string.log_dnf,
            R.string.hint_log_dnf,
            R.drawable.activity_frown
    ),
    WRITE_NOTE(
            4,
            R.string.log_write_note,
            R.string.hint_log_write_note,
            R.drawable.activity_write_note
    ),
    /**
     * Constants that use log_default as their hint get no hint of their own, while ENABLE_LISTING
     * and UPDATED_COORDINATES reuse their name string as the hint.
     */
    ARCHIVE(
            5,
            R.string.log_archive,
            R.string.log_default,
            R.drawable.ic_archive
    ),
    NEEDS_ARCHIVED(
            7,
            R.string.log_needs_archive,
            R.string.hint_log_needs_archived,
            R.drawable.ic_needsarchived
    ),
    WILL_ATTEND(
            9,
            R.string.log_will_attend,
            R.string.hint_log_will_attend,
            R.drawable.activity_attend
    ),
    ATTENDED(
            10,
            R.string.log_attended,
            R.string.hint_log_attended,
            R.drawable.activity_smilie
    ),
    WEBCAM_PHOTO(
            11,
            R.string.log_webcam,
            R.string.hint_special_log_webcam,
            R.drawable.ic_webcam
    ),
    UNARCHIVED(
            12,
            R.string.log_unarchived,
            R.string.log_default,
            R.drawable.ic_unarchive
    ),
    REVIEWER_NOTE(
            18,
            R.string.log_reviewer_note,
            R.string.log_default,
            R.drawable.activity_write_note
    ),
    TEMPORARILY_DISABLED(
            22,
            R.string.log_temporarily_disabled,
            R.string.log_default,
            R.drawable.ic_tempdisable
    ),
    ENABLE_LISTING(
            23,
            R.string.log_enable_listing,
            R.string.log_enable_listing,
            R.drawable.ic_enabled
    ),
    PUBLISH_LISTING(
            24,
            R.string.log_publish_listing,
            R.string.log_default,
            R.drawable.ic_publishlisting
    ),
    RETRACT_LISTING(
            25,
            R.string.log_retract_listing,
            R.string.log_default,
            R.drawable.ic_retractlisting
    ),
    NEEDS_MAINTENANCE(
            45,
            R.string.log_needs_maintenance,
            R.string.hint_log_needs_maintenance,
            R.drawable.ic_needsmaintenance
    ),
    OWNER_MAINTENANCE(
            46,
            R.string.log_owner_maintenance,
            R.string.log_default,
            R.drawable.ic_ownermaintenance
    ),
    UPDATED_COORDINATES(
            47,
            R.string.log_updated_coordinates,
            R.string.log_updated_coordinates,
            R.drawable.ic_updatedcoords
    ),
    REVIEWER_NOTE2(
            68,
            R.string.log_reviewer_note2,
            R.string.log_default,
            R.drawable.activity_write_note
    ),
    ANNOUNCEMENT(
            74,
            R.string.log_announcement,
            R.string.log_default,
            R.drawable.ic_announcement
    ),
    // duplicate values of FOUND_IT, just has different hint text.
    EARTH_FOUND_IT(
            2,
            R.string.log_found_it,
            R.string.hint_special_log_earth,
            R.drawable.activity_smilie
    ),
    /**
     * Like EARTH_FOUND_IT, this constant comes from listFor only and is never returned by
     * fromId(2), because FOUND_IT is declared earlier and matches first.
     */
    VIRTUAL_FOUND_IT(
            2,
            R.string.log_found_it,
            R.string.hint_special_log_virtual,
            R.drawable.activity_smilie
    ),
    //Not a real log type id, its a special case.
    SEND_MESSAGE(
            Integer.MAX_VALUE,
            R.string.log_send_message,
            R.string.hint_log_found_it,
            R.drawable.activity_smilie
    );

    /**
     * The id that fromId matches against; the value 2 appears on three constants, and
     * Integer.MAX_VALUE only on SEND_MESSAGE.
     */
    public final int id;
    /**
     * Android string resource ids for the label and hint text, resolved by whoever displays the
     * type.
     */
    public final int logNameRes, logHintRes;
    public final int logIcon;

    GeocacheLogType(final int _id, final int logName, final int logHint, final int logIconRes) {
        id = _id;
        logNameRes = logName;
        logHintRes = logHint;
        logIcon = logIconRes;
    }

    /**
     * A linear scan over values() where the first match wins; any unmatched id, for example 99,
     * yields WRITE_NOTE rather than null.
     */
    public static GeocacheLogType fromId(int id) {
        for (GeocacheLogType type : values()) {
            if (type.id == id) return type;
        }
        return WRITE_NOTE;
    }

    /**
     * WRITE_NOTE is appended last in every branch, so the result is never empty. The initial
     * capacity of 4 is exactly the size of the longest list, which the virtual and earth branches
     * produce.
     */
    public static List<GeocacheLogType> listFor(Geocache cache) {
        List<GeocacheLogType> logTypes = new ArrayList<>(4);
        if (Geocache.GeocacheType.isEventCache(cache.getGeocacheType())) {
            int attendance = EventTiming.daysUntilEvent(cache);
            // For daysUntilEvent values of 3, 0 and -2 the lists are [WILL_ATTEND, WRITE_NOTE],
            // then [WILL_ATTEND, ATTENDED, WRITE_NOTE], then [ATTENDED, WRITE_NOTE]; only zero
            // passes both checks.
            if (attendance >= 0) logTypes.add(WILL_ATTEND);
            if (attendance <= 0) logTypes.add(ATTENDED);
        } else {
            switch (cache.getGeocacheType()) {
                case WEBCAM:
                    logTypes.add(WEBCAM_PHOTO);
                    break;
                // A virtual cache yields [SEND_MESSAGE, VIRTUAL_FOUND_IT, DID_NOT_FIND,
                // WRITE_NOTE].
                case VIRTUAL_CACHE:
                    logTypes.add(SEND_MESSAGE);
                    logTypes.add(VIRTUAL_FOUND_IT);
                    break;
                case EARTHCACHE:
                    logTypes.add(SEND_MESSAGE);
                    logTypes.add(EARTH_FOUND_IT);
                    break;
                default:
                    logTypes.add(FOUND_IT);
                    break;
            }
            // Every cache type that is not an event gets DID_NOT_FIND after its type-specific
            // entries.
            logTypes.add(DID_NOT_FIND);
        }
        logTypes.add(WRITE_NOTE);
        return logTypes;
    }

}
