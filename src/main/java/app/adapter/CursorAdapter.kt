/*
 * Feeds a RecyclerView from a stream of database cursors. The observable is subscribed once, at
 * construction, and each cursor it delivers becomes the backing data. Subclasses turn the row at a
 * position into an item through readItem, which their holder's bind then receives. Callers must
 * call close to end the subscription and release the last cursor.
 */
package app.adapter

import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView
import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import java.io.Closeable
import rx.android.schedulers.AndroidSchedulers

abstract class CursorAdapter<T, S : BindingViewHolder<T>>(observable: rx.Observable<Cursor>) :
        RecyclerView.Adapter<S>(), Closeable {
    companion object {
        private val viewType = BindingViewHolder::class.java.hashCode()
        fun getViewType(): Int {
            return viewType
        }
    }

    private var subscription: rx.Subscription? = null
    private var cursor: Cursor? = null

    /**
     * Each cursor the observable delivers replaces and closes the one shown before.
     */
    init {
        // Upstream work runs on the database scheduler, but onNext runs on the Android main
        // thread, so the cursor is swapped and the list refreshed there.
        subscription = observable
                .subscribeOn(DatabaseScheduler.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<Cursor>() {
                    override fun onNext(data: Cursor) {
                        cursor?.close()
                        cursor = data
                        notifyDataSetChanged()
                    }
                })
    }

    override final fun close() {
        subscription?.unsubscribe()
        cursor?.close()
    }

    abstract fun readItem(cursor: Cursor): T?

    fun getItem(position: Int): T? {
        cursor?.let {
            // The cursor is moved first because readItem reads from whatever row the cursor is on.
            it.moveToPosition(position)
            return readItem(it)
        }

        return null
    }

    /**
     * Every row shares one view type, the hash code of the BindingViewHolder class.
     */
    final override fun getItemViewType(position: Int): Int {
        return viewType
    }

    final override fun getItemCount(): Int {
        // Zero until the first cursor arrives, so the list starts empty.
        return cursor?.count ?: 0
    }

    override fun onBindViewHolder(holder: S, pos: Int) {
        // A null from readItem leaves the holder as it was.
        getItem(pos)?.let {
            holder.bind(it)
        }
    }
}
