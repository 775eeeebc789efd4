/*
 * Feeds a RecyclerView from an observable of lists. The subscription is made when the adapter is
 * built: it runs on the io scheduler and is delivered on the main thread, where each list replaces
 * the held one and refreshes the view. An error only triggers a refresh and keeps the last list.
 * close ends the subscription.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import androidx.recyclerview.widget.RecyclerView
import mainthread.MainScheduler
import iothread.IoSchedulers
import rx.Observable
import rx.Subscription
import callbacks.ActionCallback
import java.io.Closeable

/**
 * Simple adapter to make it easier to handle observable data
 */
abstract class ObservableAdapter<T, S : BindingViewHolder<in T>>(
    observable: Observable<MutableList<T>>
) : RecyclerView.Adapter<S>(), Closeable {

    private var items: List<T>? = null
    private var subscription: Subscription? = observable
        .subscribeOn(IoSchedulers.io())
        .observeOn(MainScheduler.mainThread())
        .subscribe(object : ActionCallback<List<T>>() {
            override fun call(data: List<T>) {
                items = data
                notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                notifyDataSetChanged()
            }
        })

    override fun close() {
        subscription?.unsubscribe()
    }

    /**
     * Returns 0 until the first list arrives.
     */
    override fun getItemCount(): Int = if (items == null) 0 else items!!.count()

    /**
     * Uses the same single view type as CursorAdapter.
     */
    override fun getItemViewType(index: Int): Int = CursorAdapter.getViewType()


    override fun onBindViewHolder(holder: S, index: Int) {
        // Binds only when a list is held and is not empty.
        if (items != null && items!!.isNotEmpty()) {
            holder.bind(items!![index])
        }
    }
}
