/*
 * Attaches display data to each geocache log type: name and hint string resources, an icon, a flag
 * for whether the type can be drafted, and a rank. Lookups from either a GeocacheLogType or a
 * LogType scan the constants in declaration order and fall back to WRITE_NOTE. isFoundType
 * classifies an entry by comparing type ids against three reference entries.
 */
package com.pridetix.geocaching.intro.types;

import com.welviro.commons.log.GeocacheLogType;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.geocache.model.LogType;

/**
 * Metadata and presentation data for geocache log types.
 */
public enum GeocacheLogTypeMetadata {
    // debug log type, counted as a find
    DEBUG_DIGITAL_TREASURE(GeocacheLogType.DEBUG, R.string.log_found_it, R.string.hint_log_found_it, R.drawable.log_type_found, true, 99),

    /**
     * Entry order matters: both lookups return the first match, so an entry placed before another
     * with the same type shadows it.
     */
    FOUND_IT(GeocacheLogType.FOUND_IT, R.string.log_found_it, R.string.hint_log_found_it, R.drawable.log_type_found, true, 2),
    DID_NOT_FIND(GeocacheLogType.DID_NOT_FIND, R.string.log_dnf, R.string.hint_log_dnf, R.drawable.log_type_dnf, true, 4),
    WRITE_NOTE(GeocacheLogType.WRITE_NOTE, R.string.log_write_note, R.string.hint_log_write_note, R.drawable.log_type_write_note, true, 11),
    ARCHIVE(GeocacheLogType.ARCHIVE, R.string.log_archive, R.string.hint_log_owner_archive, R.drawable.log_type_archive, true, 14),
    /**
     * The four entries built with canDraft false are NEEDS_ARCHIVED, NEEDS_MAINTENANCE,
     * NEEDS_ATTENTION and SUBMIT_FOR_REVIEW; NEEDS_MAINTENANCE and NEEDS_ATTENTION also share the
     * same name and hint resources.
     */
    NEEDS_ARCHIVED(GeocacheLogType.NEEDS_ARCHIVED, R.string.log_review_attention, R.string.hint_log_review_attention, R.drawable.log_type_maint, false, 18),
    WILL_ATTEND(GeocacheLogType.WILL_ATTEND, R.string.log_will_attend, R.string.hint_log_will_attend, R.drawable.log_type_will_attend, true, 8),
    ATTENDED(GeocacheLogType.ATTENDED, R.string.log_attended, R.string.hint_log_attended, R.drawable.log_type_found, true, 9),
    WEBCAM_PHOTO(GeocacheLogType.WEBCAM_PHOTO, R.string.log_webcam, R.string.hint_special_log_webcam, R.drawable.log_type_found, true, 3),
    UNARCHIVED(GeocacheLogType.UNARCHIVED, R.string.log_unarchived, R.string.log_default, R.drawable.log_type_unarchive, true, 15),
    REVIEWER_NOTE(GeocacheLogType.REVIEWER_NOTE, R.string.log_reviewer_note, R.string.log_default, R.drawable.log_type_reviewer, true, 5),
    TEMPORARILY_DISABLED(GeocacheLogType.TEMPORARILY_DISABLED, R.string.log_disable_listing, R.string.hint_log_disabled, R.drawable.log_type_temp_disable, true, 12),
    ENABLE_LISTING(GeocacheLogType.ENABLE_LISTING, R.string.log_enable_listing, R.string.hint_log_enabled, R.drawable.log_type_enable, true, 13),
    PUBLISH_LISTING(GeocacheLogType.PUBLISH_LISTING, R.string.log_publish_listing, R.string.log_default, R.drawable.log_type_unarchive, true, 19),
    RETRACT_LISTING(GeocacheLogType.RETRACT_LISTING, R.string.log_retract_listing, R.string.log_default, R.drawable.log_type_archive, true, 20),
    NEEDS_MAINTENANCE(GeocacheLogType.NEEDS_MAINTENANCE, R.string.owner_attention_requested, R.string.hint_log_attention_requested, R.drawable.log_type_maint, false, 17),
    OWNER_MAINTENANCE(GeocacheLogType.OWNER_MAINTENANCE, R.string.log_owner_maintenance, R.string.hint_log_owner_maintenance, R.drawable.log_type_ownermaint, true, 10),
    UPDATED_COORDINATES(GeocacheLogType.UPDATED_COORDINATES, R.string.log_updated_coordinates, R.string.log_updated_coordinates, R.drawable.log_type_update_coords, true, 16),
    NEEDS_ATTENTION(GeocacheLogType.NEEDS_ATTENTION, R.string.owner_attention_requested, R.string.hint_log_attention_requested, R.drawable.log_type_maint, false, 21),
    REVIEWER_NOTE2(GeocacheLogType.REVIEWER_NOTE2, R.string.log_reviewer_note2, R.string.log_default, R.drawable.log_type_reviewer, true, 6),
    ANNOUNCEMENT(GeocacheLogType.ANNOUNCEMENT, R.string.log_announcement, R.string.hint_log_announcement, R.drawable.log_type_announce, true, 7),
    SUBMIT_FOR_REVIEW(GeocacheLogType.SUBMIT_FOR_REVIEW, R.string.log_submit_for_review, R.string.log_default, R.drawable.log_type_enable, false, 22),

    // Earth and virtual finds map to FOUND_IT and only differ in their hint text
    EARTH_FOUND_IT(GeocacheLogType.FOUND_IT, R.string.log_found_it, R.string.hint_special_log_earth, R.drawable.log_type_found, true, FOUND_IT.rank),
    /**
     * FOUND_IT is declared earlier with the same GeocacheLogType, so neither lookup method ever
     * returns EARTH_FOUND_IT or VIRTUAL_FOUND_IT; they are reached only by naming them. FOUND_IT
     * is already constructed when these arguments are evaluated, so both take its rank of 2.
     */
    VIRTUAL_FOUND_IT(GeocacheLogType.FOUND_IT, R.string.log_found_it, R.string.hint_special_log_virtual, R.drawable.log_type_found, true, FOUND_IT.rank);

    public final GeocacheLogType type;
    public final int logNameRes;
    public final int logHintRes;
    public final int logIcon;
    public final boolean canDraft;
    /**
     * The three FOUND_IT-typed entries share rank 2 and the debug entry has 99, while the
     * remaining twenty entries each use one distinct value from 3 to 22.
     */
    public final int rank;

    GeocacheLogTypeMetadata(GeocacheLogType type, int logNameRes, int logHintRes, int logIcon, boolean canDraft, int rank) {
        this.type = type;
        this.logNameRes = logNameRes;
        this.logHintRes = logHintRes;
        this.logIcon = logIcon;
        this.canDraft = canDraft;
        this.rank = rank;
    }

    /**
     * Compares ids, not entries, so any entry whose type has the id of FOUND_IT, WEBCAM_PHOTO or
     * DEBUG_DIGITAL_TREASURE counts. EARTH_FOUND_IT, for example, has type FOUND_IT and returns
     * true. A null argument throws NullPointerException at the first field access.
     */
    public static boolean isFoundType(GeocacheLogTypeMetadata metadata) {
        return (
                metadata.type.getTypeId() == FOUND_IT.type.getTypeId()
                || metadata.type.getTypeId() == WEBCAM_PHOTO.type.getTypeId()
                || metadata.type.getTypeId() == DEBUG_DIGITAL_TREASURE.type.getTypeId()
        );
    }

    /**
     * Returns the first entry whose type matches, or WRITE_NOTE if none does.
     */
    public static GeocacheLogTypeMetadata fromGeocacheLogType(GeocacheLogType logType) {
        // Matching uses reference equality on the type field, so the earliest entry with that type
        // wins over any later one.
        GeocacheLogTypeMetadata theType = WRITE_NOTE;
        for (GeocacheLogTypeMetadata thisType : GeocacheLogTypeMetadata.values()) {
            if (thisType.type == logType) {
                theType = thisType;
                break;
            }
        }
        return theType;
    }

    /**
     * Runs the same first-match scan as fromGeocacheLogType, but keyed on the numeric id, so the
     * earliest entry whose type carries that id is returned. A null logType throws
     * NullPointerException at the first getId call, since the loop always has entries to visit.
     */
    public static GeocacheLogTypeMetadata fromLogType(LogType logType) {
        GeocacheLogTypeMetadata theType = WRITE_NOTE;
        for (GeocacheLogTypeMetadata thisType : GeocacheLogTypeMetadata.values()) {
            if (thisType.type.getTypeId() == logType.getId()) {
                theType = thisType;
                break;
            }
        }
        return theType;
    }
}
