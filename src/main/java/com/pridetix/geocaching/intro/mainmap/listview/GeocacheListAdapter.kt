/*
 * Backs a RecyclerView list of map items: one sortable info header followed by geocache and
 * adventure rows. The displayed list lives in items, and every rebuild goes through submitItems,
 * which routes the new contents through the pending scratch list before refreshing the whole view.
 * resort builds a new header and reorders the geocache rows taken from the current items, while
 * updateSortHeader only swaps the header in slot 0. Layout resource IDs serve as view types, so
 * getItemViewType and onCreateViewHolder must agree on the same three IDs.
 */
package com.pridetix.geocaching.intro.mainmap.listview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.replaceContents
import com.pridetix.geocaching.intro.views.GeocacheSortHeaderItemView
import app.ui.binding.AdventureListItemBinding
import com.pridetix.geocaching.intro.mainmap.listview.ListItem.GeocacheListItem

/**
 * user is passed to every cache row bind, and clickListener receives header items as well as
 * geocache and adventure items.
 */
class GeocacheListAdapter(
    private val user: UserProfile,
    val clickListener: (cache: ListItem) -> Unit,
) :
    RecyclerView.Adapter<ListItemViewHolder>() {

    companion object

    var items = mutableListOf<ListItem>()

    /**
     * pending list holds the intermediary list used while sorting and submitting items
     */
    private val pending = mutableListOf<ListItem>()

    override fun getItemCount() = items.size

    /**
     * The when has no else, so these three cases cover every ListItem; the returned layout ID
     * comes back as viewType in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is GeocacheListItem.CacheListItem -> R.layout.list_item_base
            is ListItem.InfoListItem -> R.layout.list_item_sortable_info
            is GeocacheListItem.AdventureListItem -> R.layout.list_item_adventure
        }
    }

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        val item = items[position]
        // Listeners are set again on each bind because holders are recycled, so a click reports
        // the item now at that position.
        when (holder) {
            is ListItemViewHolder.CacheItemViewHolder -> {
                holder.view.setOnClickListener { clickListener(item) }
                holder.bind(item as GeocacheListItem.CacheListItem, user)
            }
            is ListItemViewHolder.SortHeaderViewHolder -> {
                val headerItem = item as ListItem.InfoListItem
                holder.headerView.setOnClickListener { clickListener(headerItem) }
                holder.bind(headerItem.status to headerItem.sortBy)
            }
            is ListItemViewHolder.AdventureItemViewHolder -> {
                holder.binding.root.setOnClickListener { clickListener(item) }
                holder.bind(item as GeocacheListItem.AdventureListItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        R.layout.list_item_base -> ListItemViewHolder.CacheItemViewHolder(MapListCacheItem(parent.context))
        R.layout.list_item_sortable_info -> ListItemViewHolder.SortHeaderViewHolder(GeocacheSortHeaderItemView(parent.context))
        R.layout.list_item_adventure -> ListItemViewHolder.AdventureItemViewHolder(
            AdventureListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        else -> throw IllegalArgumentException("Unknown view type onCreateViewHolder")
    }

    /**
     * Expects slot 0 to hold the header; on an empty list it submits a one-item list holding just
     * the header.
     */
    fun updateSortHeader(status: String, sortBy: SortingOption) {
        val infoListItem = ListItem.InfoListItem(sortBy, status)
        if (items.isNotEmpty()) {
            items[0] = infoListItem
        } else {
            submitItems(listOf(infoListItem))
        }
    }

    fun resort(sortType: SortingOption, status: String) {
        "Resorting by preference: $sortType"

        // Rebuilds pending as the new header followed by only the geocache items of the current
        // list, so the old header is dropped rather than sorted.
        with(pending) {
            clear()
            add(ListItem.InfoListItem(sortType, status))
            addAll(
                items.asSequence()
                    .filterIsInstance<GeocacheListItem>()
                    .sortItems(sortType)
            )
        }
        submitItems(pending)
    }

    fun submitItems(items: List<ListItem>) {

        // resort passes pending itself, so the argument is copied first; otherwise replacing
        // pending would also change the list being read.
        pending.replaceContents(items.toMutableList())
        this.items.replaceContents(pending)

        notifyDataSetChanged()
        // pending is emptied so it holds nothing between submissions.
        pending.clear()
    }
}
