/*
 * Enumerates the kinds of log a trackable can receive, giving each a numeric type id, a
 * requiresCode flag and the Android string and drawable resources used to show it. Callers turn a
 * stored id back into a constant with fromId, then read the resource fields or call
 * describeActivity to build a one-line activity text from a TrackableLog's geocache and date.
 * Every field is final and set once per constant, so the constants share no mutable state.
 */
package com.pridetix.geocaching.intro.types;

import android.content.Context;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.util.FormatUtils;

public enum TrackableLogType {
    /**
     * Arguments follow the constructor signature: id, requiresCode, then the log, activity, blurb,
     * enabled button, disabled button, description, hint, education icon and log-type icon
     * resources. Declaration order also matters to fromId, which returns the first constant whose
     * id matches.
     */
    WRITE_NOTE(4, false, R.string.log_write_note, R.string.activity_write_note_s, R.string.log_type_blurb_note, R.drawable.button_tb_log_note, R.drawable.button_tb_log_note_disabled, R.string.log_type_write_note_description, R.string.log_type_write_note_hint, R.drawable.write_note, R.drawable.ic_logtype_writenote),
    RETRIEVE(13, true, R.string.log_type_retrieve, R.string.activity_retrieve_from_cache_s_s, R.string.log_type_blurb_retrieve_s, R.drawable.button_tb_log_retrieve, R.drawable.button_tb_log_retrieve_disabled, R.string.log_type_retrieve_description, R.string.log_type_retrieve_hint, R.drawable.retrieve, R.drawable.ic_tblog_retrieve),
    DROP(14, false, R.string.log_type_drop, R.string.activity_dropped_in_cache_s_s, R.string.log_type_blurb_drop, R.drawable.button_tb_log_drop, R.drawable.button_tb_log_drop_disabled, R.string.log_type_drop_description, R.string.log_type_drop_hint, R.drawable.drop, R.drawable.ic_tblog_drop),
    /**
     * GRAB_USER and GRAB both carry id 19; because GRAB_USER is declared first, fromId(19) yields
     * GRAB_USER, so GRAB is reached only by naming the constant directly.
     */
    GRAB_USER(19, true, R.string.log_type_transfer, R.string.activity_grab_it_s, R.string.log_type_blurb_transfer_s, R.drawable.button_tb_log_grab, R.drawable.button_tb_log_grab_disabled, R.string.log_type_transfer_description, R.string.log_type_transfer_hint, R.drawable.grab, R.drawable.ic_tblog_retrieve),
    GRAB(19, true, R.string.log_type_grab, R.string.activity_grab_it_s, R.string.log_type_blurb_grab, R.drawable.button_tb_log_grab, R.drawable.button_tb_log_grab_disabled, R.string.log_type_grab_description, R.string.log_type_grab_hint, R.drawable.grab, R.drawable.ic_tblog_retrieve),
    DISCOVER(48, true, R.string.log_type_discover, R.string.activity_discovered_it_s_s, R.string.log_type_blurb_discover, R.drawable.button_tb_log_discover, R.drawable.button_tb_log_discover_disabled, R.string.log_type_discover_description, R.string.log_type_discover_hint, R.drawable.discover, R.drawable.ic_tblog_discover),
    VISIT(75, false, R.string.log_type_visit, R.string.activity_visited_s_s, R.string.log_type_blurb_visit, R.drawable.button_tb_log_visit, R.drawable.button_tb_log_visit_disabled, R.string.log_type_visit_description, R.string.log_type_visit_hint, R.drawable.visit, R.drawable.ic_tblog_visit),
    MARK_MISSING(16, false, R.string.log_type_missing, R.string.activity_mark_missing_s, R.string.empty_string, R.drawable.button_tb_log_note, R.drawable.button_tb_log_note_disabled, R.string.log_type_drop_description, R.string.empty_string, R.drawable.write_note, R.drawable.ic_tblog_missing),
    MOVE_TO_COLLECTION(69, false, R.string.log_type_move_to_collection, R.string.activity_move_to_collection_s, R.string.empty_string, R.drawable.button_tb_log_note, R.drawable.button_tb_log_note, R.string.log_type_write_note_description, R.string.empty_string, R.drawable.write_note, R.drawable.ic_tblog_discover),
    MOVE_TO_INVENTORY(70, false, R.string.log_type_move_to_inventory, R.string.activity_move_to_inventory_s, R.string.empty_string, R.drawable.button_tb_log_note, R.drawable.button_tb_log_note, R.string.log_type_write_note_description, R.string.empty_string, R.drawable.write_note, R.drawable.ic_tblog_discover),
    TRANSFER(15, true, R.string.log_type_transferred, R.string.log_type_transfer, R.string.empty_string, R.drawable.button_tb_log_note, R.drawable.button_tb_log_note, R.string.empty_string, R.string.empty_string, R.drawable.ic_logtype_writenote, R.drawable.ic_tblog_visit),
    RECOVERED(17, true, R.string.log_type_recovered, R.string.log_type_recovered, R.string.empty_string, R.drawable.button_tb_log_note, R.drawable.button_tb_log_note, R.string.empty_string, R.string.empty_string, R.drawable.ic_logtype_writenote, R.drawable.ic_tblog_discover);

    /**
     * Numeric log type id that fromId compares against; it is not unique across the constants.
     */
    public final int id;
    public final int logResId;
    public final int activityResId;
    public final int blurbResId;
    /**
     * True for RETRIEVE, GRAB_USER, GRAB, DISCOVER, TRANSFER and RECOVERED, and false for the
     * others.
     */
    public final boolean requiresCode;
    public final int imageRes;
    public final int disabledImageRes;
    public final int descriptionResId;
    public final int logHintRes;
    public final int educationIconResId;
    public final int logTypeIconResId;

    /**
     * The parameter order differs from the field declaration order, so constant arguments must
     * match this signature rather than the field list.
     */
    TrackableLogType(int id, boolean requiresCode, int logResId, int activityResId, int blurbResId, int imageRes, int disabledImageRes, int descriptionResId, int logHintRes, int educationIconResId, int logTypeIconResId) {
        this.id = id;
        this.requiresCode = requiresCode;
        this.logResId = logResId;
        this.blurbResId = blurbResId;
        this.activityResId = activityResId;
        this.imageRes = imageRes;
        this.disabledImageRes = disabledImageRes;
        this.descriptionResId = descriptionResId;
        this.educationIconResId = educationIconResId;
        this.logHintRes = logHintRes;
        this.logTypeIconResId = logTypeIconResId;
    }

    /**
     * Builds the text from the log's date, formatted through FormatUtils, plus the geocache code
     * for the four cache-bound types. A log whose geocache is null is treated as having an empty
     * code.
     */
    public String describeActivity(Context context, TrackableLog log) {
        String cacheCode = log.geocache != null ? log.geocache.gcCode : "";
        switch (this) {
            case DROP:
                // With a code, activityResId is formatted with the code first and the date second.
                // With an empty code, a separate date-only resource is used so the text has no
                // blank slot where the code would go. DROP, RETRIEVE, VISIT and DISCOVER all
                // follow this same pattern.
                return cacheCode.isEmpty() ?
                        context.getString(R.string.activity_dropped_in_cache_no_cache_code_s, FormatUtils.formatDate(context, log.date)) :
                        context.getString(activityResId, cacheCode, FormatUtils.formatDate(context, log.date));
            case RETRIEVE:
                return cacheCode.isEmpty() ?
                        context.getString(R.string.activity_retrieve_from_cache_no_cache_code_s, FormatUtils.formatDate(context, log.date)) :
                        context.getString(activityResId, cacheCode, FormatUtils.formatDate(context, log.date));
            case VISIT:
                return cacheCode.isEmpty() ?
                        context.getString(R.string.activity_visited_no_cache_code_s, FormatUtils.formatDate(context, log.date)) :
                        context.getString(activityResId, cacheCode, FormatUtils.formatDate(context, log.date));
            case DISCOVER:
                return cacheCode.isEmpty() ?
                        context.getString(R.string.activity_discovered_it_no_cache_code_s, FormatUtils.formatDate(context, log.date)) :
                        context.getString(activityResId, cacheCode, FormatUtils.formatDate(context, log.date));
            // Every other type, including WRITE_NOTE, GRAB, TRANSFER and RECOVERED, formats
            // activityResId with the date alone, even when a geocache is attached.
            default:
                //0 = Date
                return context.getString(activityResId, FormatUtils.formatDate(context, log.date));
        }
    }

    /**
     * Scans values() in declaration order and returns the first constant whose id equals the
     * argument.
     */
    public static TrackableLogType fromId(int logTypeId) {
        for (TrackableLogType type : values()) {
            if (type.id == logTypeId) {
                return type;
            }
        }
        // An id that matches no constant, such as 0, falls back to WRITE_NOTE, so this method
        // never returns null.
        return WRITE_NOTE;
    }

}
