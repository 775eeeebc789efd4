/*
 * Puts a sort header row in front of the wrapped rows, showing the list's geocache count and the
 * current sort option, but only after list info has arrived. A combined stream of list info and
 * sort option sets both fields on the main thread. Until its first value, listInfo is null and the
 * adapter passes every call straight through. After that, every wrapped position moves down by
 * one. A click on the header goes to the supplied listener, and close ends the subscription.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import app.adapter.BindingViewHolder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.views.GeocacheSortHeaderItemView
import rx.Observable
import rx.subscriptions.CompositeSubscription
import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * Adapter that reserves the first view for a [GeocacheSortHeaderItemView] that displays the
 * list's geocache count and current sort order.
 */
class SortHeaderAdapter(private val wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
                        private val onClickListener: View.OnClickListener,
                        headerObservable: Observable<ListInfo>,
                        sortObservable: Observable<SortingOption>) : DelegatingAdapter(wrappedAdapter) {

    companion object {
        /**
         * The header view type is the holder class's hash code. The wrapped adapter must not use
         * the same value.
         */
        private val HEADER_VIEW_TYPE = SortHeaderViewHolder::class.java.hashCode()
    }

    private inner class SortHeaderViewHolder(private val header: GeocacheSortHeaderItemView) : BindingViewHolder<Pair<String, SortingOption>>(header) {
        override fun bind(item: Pair<String, SortingOption>) {
            header.bind(item.first, item.second)
        }
    }

    private var listInfo: ListInfo? = null
    /**
     * Used until the combined stream gives its first value.
     */
    private var sortOption = SortingOption.CACHE_NAME
    private val subscriptions = CompositeSubscription()

    init {
        // combineLatest waits until both sources have emitted, then emits each time either one
        // changes. Work is subscribed on the database scheduler and handled on the main thread, so
        // both fields change only on the main thread.
        subscriptions.add(Observable.combineLatest(headerObservable, sortObservable) { info, option -> Pair(info, option) }
            .subscribeOn(DatabaseScheduler.get())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<Pair<ListInfo, SortingOption>>() {
                override fun onNext(triple: Pair<ListInfo, SortingOption>) {
                    // listInfo is set before the refresh so that the header row is counted in it.
                    listInfo = triple.first
                    notifyDataSetChanged()
                    sortOption = triple.second
                }
            }))
    }

    override fun close() {
        super.close()
        subscriptions.unsubscribe()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SortHeaderViewHolder) {
            // The count both picks the plural form and fills in the number. For example, a count
            // of 1 selects the singular text.
            val countString = holder.itemView.resources.getQuantityString(R.plurals.list_contains_d_geocaches, listInfo!!.count, listInfo!!.count)
            // Finding the constant by name returns the constant equal to sortOption, so first
            // always finds a match.
            holder.bind(Pair(countString, SortingOption.values().first {
                it.name == sortOption.name
            }))
            // The listener is set again on every bind and is passed the header view.
            holder.itemView.setOnClickListener {
                onClickListener.onClick(holder.itemView)
            }
        } else {
            // The shift applies only while the header is present. For example, with list info,
            // position 4 binds wrapped item 3. Without it, position 4 binds item 4.
            wrappedAdapter.onBindViewHolder(holder, if (listInfo != null) position - 1 else position)
        }
    }

    override fun getItemCount(): Int {
        return when {
            // The header row is counted only once list info exists.
            listInfo == null -> wrappedAdapter.itemCount
            else -> wrappedAdapter.itemCount + 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HEADER_VIEW_TYPE) {
            // The header view is built in code, not inflated from a layout.
            val view = GeocacheSortHeaderItemView(parent.context)
            return SortHeaderViewHolder(view)
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Position 0 is the header only while list info is present.
            listInfo != null -> {
                if (position == 0) HEADER_VIEW_TYPE
                else wrappedAdapter.getItemViewType(position - 1)
            }
            else -> wrappedAdapter.getItemViewType(position)
        }
    }
}
