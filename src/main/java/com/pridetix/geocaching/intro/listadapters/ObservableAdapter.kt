/*
 * Keeps a RecyclerView in step with an Observable of lists: the subscription starts on
 * construction, subscribes on the IO scheduler and delivers on the main thread, where each emitted
 * list replaces the held items and triggers a full refresh. Calling close unsubscribes.
 */
package com.pridetix.geocaching.intro.listadapters

import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.Closeable

abstract class ObservableAdapter<T,
    S : ViewHolder<in T>>(observable: Observable<List<T>>) : RecyclerView.Adapter<S>(),
    Closeable {

    private var items: List<T>? = null

    /**
     * Reports zero rows until the first list arrives.
     */
    override fun getItemCount() = items?.size ?: 0

    private var subscription: Subscription? = null

    init {
        subscription = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<List<T>>() {
                override fun onNext(data: List<T>) {
                    items = data
                    notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    // An error keeps the last list and only redraws.
                    notifyDataSetChanged()
                }

            })
    }

    override fun close() {
        subscription?.unsubscribe()
    }

    override fun getItemViewType(position: Int): Int = QueryCursorAdapter.defaultViewType()

    override fun onBindViewHolder(holder: S, position: Int) {
        // Binding is skipped while no list has arrived or the list is empty.
        if (!items.isNullOrEmpty()) {
            holder.bind((items as List<T>)[position])
        }
    }
}
