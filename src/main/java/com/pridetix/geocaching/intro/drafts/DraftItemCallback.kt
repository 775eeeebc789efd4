/*
 * Tells DiffUtil which draft list rows are the same entry and whether they need rebinding: drafts
 * match by guid and compare by note, count headers by count, other pairs by equality.
 */
package com.pridetix.geocaching.intro.drafts

import androidx.recyclerview.widget.DiffUtil
import com.pridetix.geocaching.intro.drafts.DraftListItem.CountHeader
import com.pridetix.geocaching.intro.drafts.DraftListItem.DraftItem

class DraftItemCallback : DiffUtil.ItemCallback<DraftListItem>() {
    override fun areContentsTheSame(oldItem: DraftListItem, newItem: DraftListItem): Boolean =
        when {
            oldItem is DraftItem && newItem is DraftItem -> {
                oldItem.let {
                    // Only the note is compared, so other edits to a draft with the same guid
                    // don't rebind its row.
                    it.draftAndGeocache.draftEntity.logEntry.note == newItem.draftAndGeocache.draftEntity.logEntry.note
                }
            }
            oldItem is CountHeader && newItem is CountHeader -> {
                oldItem.let {
                    it.draftCount == newItem.draftCount
                }
            }
            else -> oldItem == newItem
        }

    override fun areItemsTheSame(oldItem: DraftListItem, newItem: DraftListItem): Boolean =
        when {
            oldItem is DraftItem && newItem is DraftItem -> {
                oldItem.let {
                    it.draftAndGeocache.draftEntity.guid == newItem.draftAndGeocache.draftEntity.guid
                }
            }
            oldItem is CountHeader && newItem is CountHeader -> {
                oldItem.let {
                    // Headers match only on equal counts, so a count going from 3 to 4 reads as a
                    // remove plus insert, not a change.
                    it.draftCount == newItem.draftCount
                }
            }
            else -> oldItem == newItem
        }
}
