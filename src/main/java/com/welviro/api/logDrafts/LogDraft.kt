/*
 * Holds one geocache log draft whose equality and hash rest only on guid, so two drafts with the
 * same guid count as the same draft.
 */
package com.welviro.api.logDrafts

import com.welviro.api.type.GeocacheListItem
import java.util.Date
import java.util.UUID

class LogDraft(
        val referenceCode: String?,
        val guid : String,
        val geocache: GeocacheListItem,
        val note: String,
        val imageCount: Int,
        val logTypeId: Int,
        val dateLoggedUtc: Date,
        val isArchived: Boolean,
        val useFavoritePoint: Boolean) {

    override fun equals(other: Any?): Boolean {
        return (other as? LogDraft)?.guid == guid
    }

    override fun hashCode(): Int {
        // guid must parse as a UUID or this throws IllegalArgumentException; equal guid strings
        // give equal UUIDs, keeping hashCode consistent with equals.
        return UUID.fromString(guid).hashCode()
    }
}
