/*
 * Feeds a RecyclerView from a stream of cursors. The constructor subscribes at once: the work runs
 * on the database scheduler, and each cursor is delivered on the main thread, where it replaces
 * the held cursor and refreshes the whole list. Counting and binding read the current cursor, and
 * subclasses turn a row into a model in readItem. close ends the subscription and closes the last
 * cursor.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView
import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.io.Closeable

/**
 * Boilerplate adapter code to handle cursor data
 */
abstract class CursorAdapter<T, S : BindingViewHolder<in T>>(
    observable: Observable<Cursor>
) : RecyclerView.Adapter<S>(), Closeable {
    companion object {
        /**
         * All rows share this one view type, the hash of the holder class, and ObservableAdapter
         * returns it too.
         */
        private val viewType = BindingViewHolder::class.java.hashCode()

        fun getViewType() = viewType
    }

    private var cursor: Cursor? = null
    private var subscription: Subscription? = null

    /**
     * Each cursor delivered on the main thread replaces and closes the one shown before.
     */
    init {
        subscription = observable
            .subscribeOn(DatabaseScheduler.get())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<Cursor>() {
                override fun onNext(data: Cursor) {
                    // The old cursor is closed before it is replaced, so it must not be read after
                    // a new one arrives.
                    cursor?.close()
                    cursor = data
                    notifyDataSetChanged()
                }
            })
    }

    final override fun close() {
        subscription?.unsubscribe()
        cursor?.close()
    }

    /**
     * Returns 0 until the first cursor arrives, so the list starts empty.
     */
    final override fun getItemCount(): Int = cursor?.count ?: 0

    final override fun getItemViewType(position: Int): Int = viewType

    fun getItem(position: Int): T? {
        if(cursor == null) return null
        // Moves the shared cursor to the row so that readItem reads the row for this position.
        cursor!!.moveToPosition(position)
        return readItem(cursor!!)
    }

    override fun onBindViewHolder(holder: S, position: Int) {
        val item = getItem(position)
        if(item != null) holder.bind(item)
    }

    abstract fun readItem(cursor: Cursor): T
}
