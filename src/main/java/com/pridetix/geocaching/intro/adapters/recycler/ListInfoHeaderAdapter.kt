/*
 * Inserts one sort header row in front of another adapter's rows once list info is known, and
 * passes every other row through to that adapter with its position shifted. The constructor
 * combines the list-info and sort-option streams into a single subscription that stores both
 * values on the main thread and asks for a full rebind. Until the first ListInfo arrives, counts,
 * types and binding go straight to the wrapped adapter. close() must be called to end the
 * subscription.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.views.GeocacheSortHeaderItemView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import subscribers.ResultSubscriber

class ListInfoHeaderAdapter(private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
                            private val onClick: View.OnClickListener,
                            headerObservable: Observable<ListInfo>,
                            sortObservable: Observable<SortingOption>)
    : WrapperAdapter(adapter) {

    private val subscriptions = CompositeSubscription()
    /**
     * Null means no header: every count and position check below depends on this field alone.
     */
    private var listInfo: ListInfo? = null
    private var sortingOption: SortingOption = SortingOption.CACHE_NAME

    init {
        // combineLatest emits nothing until both streams have emitted at least once, and after
        // that it emits on each new value from either stream.
        subscriptions.add(Observable.combineLatest(headerObservable, sortObservable) { info, sortOption -> info to sortOption }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Pair<ListInfo, SortingOption>>() {
                    override fun onResult(pair: Pair<ListInfo, SortingOption>) {
                        setListInfo(pair.first)
                        // This is assigned just after the rebind request, and the rebind runs on a
                        // later layout pass, so the header still shows this option.
                        sortingOption = pair.second
                    }
                })
        )
    }

    /**
     * Rebinds every row because the header may appear for the first time here, which shifts every
     * wrapped position by one.
     */
    private fun setListInfo(info: ListInfo) {
        listInfo = info
        notifyDataSetChanged()
    }

    override fun close() {
        super.close()
        // Ends the combined subscription so that later emissions no longer touch this adapter.
        subscriptions.unsubscribe()
    }

    /**
     * With a header the count grows by one: five wrapped items give 6.
     */
    override fun getItemCount() = if (listInfo != null)
        adapter.itemCount + SORT_HEADER_COUNT
    else
        adapter.itemCount


    /**
     * Only position 0 is the header, and the rest map back by one. For example, position 3 reports
     * the wrapped type at position 2.
     */
    override fun getItemViewType(position: Int) =
            if (listInfo != null) {
                when (position) {
                    0 -> HEADER_VIEW_TYPE
                    else -> adapter.getItemViewType(position - SORT_HEADER_COUNT)
                }
            } else {
                adapter.getItemViewType(position)
            }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SortHeaderViewHolder -> {
                holder.apply {
                    val resources = itemView.resources
                    // Uses listInfo!! safely because a header holder is only created for position
                    // 0 while listInfo is set. The count picks the plural form and also fills the
                    // number.
                    val string = resources.getQuantityString(
                            R.plurals.list_contains_d_geocaches,
                            listInfo!!.count, listInfo!!.count)
                    // Matches the stored option by name against every enum constant and throws if
                    // none has that name.
                    val header = SortingOption.values().first { it.name == sortingOption.name }
                    bind(string to header)
                    // The click hands the header's item view to the listener supplied by the
                    // caller.
                    holder.itemView.setOnClickListener { holder.itemView.let { onClick.onClick(it) } }
                }
            }
            else -> {
                // Undoes the one-row shift when the header is present, so the wrapped adapter sees
                // its own indices.
                val wrappedPosition = if (listInfo != null) position - SORT_HEADER_COUNT else position
                adapter.onBindViewHolder(holder, wrappedPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var vh: RecyclerView.ViewHolder? = null

        when (viewType) {
            HEADER_VIEW_TYPE -> {
                vh = SortHeaderViewHolder(GeocacheSortHeaderItemView(parent.context))
            }
            else -> {
                vh = adapter.onCreateViewHolder(parent, viewType)
            }
        }
        return vh!!
    }

    private inner class SortHeaderViewHolder(private val headerView: GeocacheSortHeaderItemView) : ViewHolderBase<Pair<String, SortingOption>>(headerView) {
        override fun bind(item: Pair<String, SortingOption>) {
            headerView.bind(item.first, item.second)
        }
    }

    companion object {
        /**
         * Uses the holder class's hash code as a view type so the header type stands apart from
         * the integers the wrapped adapter returns.
         */
        private val HEADER_VIEW_TYPE = SortHeaderViewHolder::class.java.hashCode()
        private const val SORT_HEADER_COUNT = 1
    }
}
