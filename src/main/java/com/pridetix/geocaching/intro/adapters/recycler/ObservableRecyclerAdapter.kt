package com.pridetix.geocaching.intro.adapters.recycler

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.Closeable

/**
 *  Adapter for pushing observables to the UI. This adapter will subscribe on background thread and
 *  observe on main thread. It will also bind the objects within OnBind call.
 */
abstract class ObservableRecyclerAdapter<T, S : BindableViewHolder<in T>>(
    observable: Observable<List<T>>
) : RecyclerView.Adapter<S>(), Closeable {

    private var items: List<T>? = null

    private var subscription: Subscription? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
    override fun getItemViewType(position: Int): Int {
        // Reports the same view type as CursorRecyclerAdapter, so rows from either adapter kind
        // share one type id.
        return CursorRecyclerAdapter.getViewType()
    }

    override fun onBindViewHolder(holder: S, position: Int) {
        val data = items
        if (!data.isNullOrEmpty()) {
            holder.bind(data[position])
        }
    }

    private fun setItems(items: List<T>) {
        this.items = items
    }

    /**
     * Subscribes in the constructor, so loading starts before the adapter is attached. Call
     * close() to stop updates.
     */
    init {
        subscription = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<List<T>>() {
                override fun onNext(data: List<T>) {
                    setItems(data)
                    notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    // On error the last list stays in place, or the count stays 0 if nothing
                    // arrived yet. The error is logged and the view is still refreshed.
                    Log.e("ObservableRecyclerAdapter", "Failed to load items", e)
                    notifyDataSetChanged()
                }
            })

    }

    override fun close() {
        subscription?.unsubscribe()
    }
}
