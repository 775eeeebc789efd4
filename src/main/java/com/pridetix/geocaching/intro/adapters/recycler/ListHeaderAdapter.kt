/*
 * Wraps an inner adapter and puts a header row above its rows once list info arrives. The list
 * info and sort come from two observables joined by combineLatest, so nothing shows until both
 * have emitted; each pair updates the fields and refreshes the list on the main thread. The header
 * reads the geocache count and sort from those fields, and every other position is shifted by one
 * before going to the inner adapter. close ends the subscription.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.GeocacheSort
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.pridetix.geocaching.intro.views.GeocacheSortHeaderItemView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class ListHeaderAdapter(private val innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
                        private val onClickListener: View.OnClickListener,
                        headerObservable: Observable<ListInfo>,
                        sortObservable : Observable<GeocacheSort>) : DelegatingAdapter(innerAdapter) {

    companion object {
        private val headerViewType = HeaderViewHolder::class.java.hashCode()
    }

    /**
     * Null means no header, so counts and positions pass straight through to the inner adapter.
     */
    private var listInfo: ListInfo? = null
    private val disposables = CompositeSubscription()
    private var sort: GeocacheSort? = GeocacheSort.NAME

    init {

        // Subscription work runs on the io scheduler, but results are delivered on the main
        // thread, so fields and notifications change there.
        disposables.add(Observable.combineLatest(headerObservable, sortObservable,PairCombiner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<Pair<ListInfo?, GeocacheSort?>>() {
                    override fun onNext(triple: Pair<ListInfo?, GeocacheSort?>) {
                        updateListInfo(triple.first)
                        sort = triple.second
                    }
                }))
    }

    private fun updateListInfo(value: ListInfo?) {
        listInfo = value
        notifyDataSetChanged()
    }


    override fun close() {
        super.close()
        disposables.unsubscribe()
    }

    /**
     * For example, five inner rows plus a header give 6; without list info, 5.
     */
    override fun getItemCount() =
            if (listInfo == null) innerAdapter.getItemCount() else innerAdapter.getItemCount() + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            val header = with(holder.itemView){
                // The count is passed both to choose the plural form and to fill in its number.
                resources.getQuantityString(R.plurals.list_contains_d_geocaches,
                        listInfo!!.count, listInfo!!.count)
            }
            holder.bind(Pair(header, sort))
            // Clicks on the header go to the supplied listener with the header view.
            holder.itemView.setOnClickListener { onClickListener.onClick(holder.itemView) }
        } else {
            // With a header, position 3 maps to inner position 2.
            innerAdapter.onBindViewHolder(holder, if (listInfo != null) position - 1 else position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (listInfo != null) {
            when (position) {
                // Only position 0 is the header, typed by the hash of HeaderViewHolder's class.
                0 -> headerViewType
                else -> innerAdapter.getItemViewType(position - 1)
            }
        } else {
            innerAdapter.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            headerViewType -> {
                val headerView = GeocacheSortHeaderItemView(parent.context)
                HeaderViewHolder(headerView)
            }
            else -> innerAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    //Custom view holder uses for population header
    private inner class HeaderViewHolder(private val headerView: GeocacheSortHeaderItemView) : BindableViewHolder<Pair<String,GeocacheSort?>>(headerView) {

        override fun bind(item: Pair<String, GeocacheSort?>) {
            headerView.setSortHeader(item.first, item.second)
        }
    }

    private object PairCombiner: Func2<ListInfo,GeocacheSort,Pair<ListInfo?,GeocacheSort?>>{
        override fun call(listinfo: ListInfo?, sort: GeocacheSort?): Pair<ListInfo?,GeocacheSort?> {
            return Pair(listinfo,sort)
        }
    }
}
