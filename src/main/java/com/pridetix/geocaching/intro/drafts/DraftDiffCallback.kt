/*
 * Tells DiffUtil how to match and compare rows in the drafts list. Drafts are matched by their
 * entity guid and count headers by their count. A draft's content counts as changed only when its
 * note text changes, and any other pair of items falls back to equality.
 */
package com.pridetix.geocaching.intro.drafts

import androidx.recyclerview.widget.DiffUtil
import com.pridetix.geocaching.intro.drafts.DraftListItem.CountHeader
import com.pridetix.geocaching.intro.drafts.DraftListItem.DraftItem

class DraftDiffCallback : DiffUtil.ItemCallback<DraftListItem>() {
    override fun areItemsTheSame(oldItem: DraftListItem, newItem: DraftListItem): Boolean {
        return when {
            oldItem is DraftItem && newItem is DraftItem -> oldItem.draftAndGeocache.draftEntity.guid == newItem.draftAndGeocache.draftEntity.guid
            // A header's identity is its count, so a new count makes DiffUtil remove the old
            // header and insert a new one rather than rebind it in place.
            oldItem is CountHeader && newItem is CountHeader -> oldItem.draftCount == newItem.draftCount
            else -> oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: DraftListItem, newItem: DraftListItem): Boolean {
        return when {
            // Only the note is compared here, so a change to another field while the note stays
            // the same does not cause the row to be rebound.
            oldItem is DraftItem && newItem is DraftItem ->
                oldItem.draftAndGeocache.draftEntity.draft.note ==
                        newItem.draftAndGeocache.draftEntity.draft.note
            oldItem is CountHeader && newItem is CountHeader -> oldItem.draftCount == newItem.draftCount
            else -> oldItem == newItem
        }
    }
}
