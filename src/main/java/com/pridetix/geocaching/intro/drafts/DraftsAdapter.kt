/*
 * Shows the drafts list in a RecyclerView, with ListAdapter diffing new lists through
 * DraftDiffCallback. getItemViewType turns each item kind into a number from 0 to 3,
 * onCreateViewHolder turns that number into the matching holder, and onBindViewHolder picks by
 * holder type, so these three mappings must stay in step.
 */
package com.pridetix.geocaching.intro.drafts

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.drafts.DraftListItem.CountHeader.CountHeaderViewHolder
import com.pridetix.geocaching.intro.drafts.DraftListItem.DraftItem.DraftViewHolder
import com.pridetix.geocaching.intro.drafts.DraftListItem.EmptyItem.EmptyViewHolder
import com.pridetix.geocaching.intro.drafts.DraftListItem.OfflineItem.OfflineViewHolder

class DraftsAdapter(private val draftInteractor: DraftActions) : ListAdapter<DraftListItem, RecyclerView.ViewHolder>(DraftDiffCallback()) {

    companion object {}

    /**
     * This when has no else branch, so adding a DraftListItem kind stops compilation until it gets
     * a number here.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is DraftListItem.CountHeader -> 0
        is DraftListItem.OfflineItem -> 1
        is DraftListItem.EmptyItem -> 2
        is DraftListItem.DraftItem -> 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CountHeaderViewHolder.create(parent)
            1 -> OfflineViewHolder.create(parent)
            2 -> EmptyViewHolder.create(parent)
            3 -> DraftViewHolder.create(parent)
            else -> error("Unsupported view type: $viewType in DraftsAdapter.")
        }
    }

    /**
     * The casts hold only while each holder type matches its view type; a mismatch throws
     * ClassCastException. Empty and offline rows get just the actions, not their item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CountHeaderViewHolder -> holder.bind(getItem(position) as DraftListItem.CountHeader)
            is DraftViewHolder -> holder.bind(getItem(position) as DraftListItem.DraftItem, draftInteractor)
            is EmptyViewHolder -> holder.bind(draftInteractor)
            is OfflineViewHolder -> holder.bind(draftInteractor)
        }
    }
}
