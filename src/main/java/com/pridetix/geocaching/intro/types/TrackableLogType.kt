/*
 * Enumerates trackable log types, each tying a numeric id to the string and drawable resources
 * that present it. formatActivityText builds a one-line activity description for a TrackableLog,
 * choosing its format by type id and by whether the log names a geocache. fromId maps a numeric id
 * back to a constant and falls back to WRITE_NOTE for unknown ids. GRAB_USER and GRAB share id 19,
 * so the reverse lookup can only reach one of them.
 */
package com.pridetix.geocaching.intro.types

import android.content.Context
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.ConversionUtils

enum class TrackableLogType(
    @JvmField val id: Int,
    @JvmField val requiresCode: Boolean,
    @JvmField val logResId: Int,
    private val activityResId: Int,
    @JvmField val blurbResId: Int,
    @JvmField val imageRes: Int,
    @JvmField val disabledImageRes: Int,
    @JvmField val descriptionResId: Int,
    val logHintRes: Int,
    @JvmField val educationIconResId: Int,
    @JvmField val logTypeIconResId: Int,
) {
    WRITE_NOTE(4, false, R.string.log_write_note, R.string.activity_write_note_s, R.string.log_type_blurb_note, R.drawable.trackable_log_note, R.drawable.trackable_log_note_disabled, R.string.log_type_write_note_description, R.string.log_type_write_note_hint, R.drawable.write_note, R.drawable.log_type_write_note),
    RETRIEVE(13, true, R.string.log_type_retrieve, R.string.activity_retrieve_from_cache_s_s, R.string.log_type_blurb_retrieve_s, R.drawable.trackable_log_retrieve_2, R.drawable.trackable_log_retrieve_disabled, R.string.log_type_retrieve_description, R.string.log_type_retrieve_hint, R.drawable.retrieve, R.drawable.trackable_log_retrieve),
    DROP(14, false, R.string.log_type_drop, R.string.activity_dropped_in_cache_s_s, R.string.log_type_blurb_drop, R.drawable.trackable_log_drop2, R.drawable.trackable_log_drop_disabled, R.string.log_type_drop_description, R.string.log_type_drop_hint, R.drawable.drop, R.drawable.trackable_log_drop),
    /**
     * Shares id 19 with GRAB and differs from it only in string resources. Because fromId scans in
     * declaration order, id 19 always resolves here rather than to GRAB.
     */
    GRAB_USER(19, true, R.string.log_type_transfer, R.string.activity_grab_it_s, R.string.log_type_blurb_transfer_s, R.drawable.trackable_log_grab, R.drawable.trackable_log_grab_disabled, R.string.log_type_transfer_description, R.string.log_type_transfer_hint, R.drawable.grab, R.drawable.trackable_log_retrieve),
    GRAB(19, true, R.string.log_type_grab, R.string.activity_grab_it_s, R.string.log_type_blurb_grab, R.drawable.trackable_log_grab, R.drawable.trackable_log_grab_disabled, R.string.log_type_grab_description, R.string.log_type_grab_hint, R.drawable.grab, R.drawable.trackable_log_retrieve),
    DISCOVER(48, true, R.string.log_type_discover, R.string.activity_discovered_it_s_s, R.string.log_type_blurb_discover, R.drawable.trackable_log_discover_2, R.drawable.trackable_log_discover_disabled, R.string.log_type_discover_description, R.string.log_type_discover_hint, R.drawable.discover, R.drawable.trackable_log_discover),
    VISIT(75, false, R.string.log_type_visit, R.string.activity_visited_s_s, R.string.log_type_blurb_visit, R.drawable.trackable_log_visit_2, R.drawable.trackable_log_visit_disabled, R.string.log_type_visit_description, R.string.log_type_visit_hint, R.drawable.visit, R.drawable.trackable_log_visit),
    MARK_MISSING(16, false, R.string.log_type_missing, R.string.activity_mark_missing_s, R.string.empty_string, R.drawable.trackable_log_note, R.drawable.trackable_log_note_disabled, R.string.log_type_drop_description, R.string.empty_string, R.drawable.write_note, R.drawable.trackable_log_missing),
    MOVE_TO_COLLECTION(69, false, R.string.log_type_move_to_collection, R.string.activity_move_to_collection_s, R.string.empty_string, R.drawable.trackable_log_note, R.drawable.trackable_log_note, R.string.log_type_write_note_description, R.string.empty_string, R.drawable.write_note, R.drawable.trackable_log_discover),
    MOVE_TO_INVENTORY(70, false, R.string.log_type_move_to_inventory, R.string.activity_move_to_inventory_s, R.string.empty_string, R.drawable.trackable_log_note, R.drawable.trackable_log_note, R.string.log_type_write_note_description, R.string.empty_string, R.drawable.write_note, R.drawable.trackable_log_discover),
    TRANSFER(15, true, R.string.log_type_transferred, R.string.log_type_transfer, R.string.empty_string, R.drawable.trackable_log_note, R.drawable.trackable_log_note, R.string.empty_string, R.string.empty_string, R.drawable.log_type_write_note, R.drawable.trackable_log_visit),
    RECOVERED(17, true, R.string.log_type_recovered, R.string.log_type_recovered, R.string.empty_string, R.drawable.trackable_log_note, R.drawable.trackable_log_note, R.string.empty_string, R.string.empty_string, R.drawable.log_type_write_note, R.drawable.trackable_log_discover);


    /**
     * Only ids 13, 14, 48 and 75 get a format taking a geocache code and a date, or a no-code
     * variant taking the date alone; every other type formats its activity string with the date
     * only.
     */
    fun formatActivityText(ctx: Context, log: TrackableLog): String {
        // A log without a geocache yields an empty code, which steers the four cache-bound types
        // to their no-code strings.
        val gcCode = if (log.geocache != null) log.geocache.gcCode else ""

        val date = ConversionUtils.formatDate(ctx, log.date)
        // Any other id returns from the else branch immediately, so gcCode is never used for those
        // types.
        val noCodeResId = when (id) {
            13 -> R.string.activity_retrieve_from_cache_no_cache_code_s
            14 -> R.string.activity_dropped_in_cache_no_cache_code_s
            48 -> R.string.activity_discovered_it_no_cache_code_s
            75 -> R.string.activity_visited_no_cache_code_s
            else ->
                return ctx.getString(activityResId, date)
        }

        // Example: DROP on a log at cache GC12AB fills activity_dropped_in_cache_s_s with GC12AB,
        // then the date. With no geocache, activity_dropped_in_cache_no_cache_code_s gets just the
        // date.
        return if (gcCode.isEmpty()) ctx.getString(noCodeResId, date)
        else ctx.getString(activityResId, gcCode, date)
    }

    companion object {

        @JvmStatic
        fun fromId(id: Int): TrackableLogType {
            for (logType in entries) {
                if (logType.id == id) return logType
            }
            return WRITE_NOTE
        }
    }
}
