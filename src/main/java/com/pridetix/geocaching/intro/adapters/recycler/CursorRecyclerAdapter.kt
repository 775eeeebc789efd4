package com.pridetix.geocaching.intro.adapters.recycler

import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView
import rx.Subscription
import java.io.Closeable

/**
 * Read-only, lazy [RecyclerView.Adapter] for using a cursor as an adapter. As the creator
 * of this cursor based adapter, it is your responsibility to ensure that this
 * adapter never mutates the data.
 */
abstract class CursorRecyclerAdapter<T, S : BindableViewHolder<in T>> : RecyclerView.Adapter<S>(), Closeable {
    private var cursor = null as Cursor?
    private var subscription: Subscription? = null

    /**
     * Retrieve the object associated with the [Cursor].
     *
     * @param cursor The cursor to read object information.
     */
    abstract fun readItem(cursor: Cursor): T?

    /**
     * @return The object in the cursor's data set, at the given index.
     */

    fun getItem(position: Int): T? {
        // With no cursor every item is null and binding is skipped. The result of moveToPosition
        // is ignored, so readItem reads whatever row the cursor is on.
        cursor?.let {
            it.moveToPosition(position)
            return readItem(it)
        }
        return null
    }

    override fun onBindViewHolder(holder: S, position: Int) {
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    /**
     * Final, so subclasses can't skip closing the cursor. The subscription is stopped before the
     * cursor closes.
     */
    final override fun close() {
        subscription?.unsubscribe()
        cursor?.close()
    }

    final override fun getItemCount(): Int {
        return cursor?.count ?: 0
    }

    final override fun getItemViewType(position: Int): Int {
        return viewType
    }

    companion object {
        /**
         * Identity hash of the class object: one id for every cursor-based row. It is fixed within
         * a process but may differ between runs, so don't persist it.
         */
        private val viewType = BindableViewHolder::class.java.hashCode()

        @JvmStatic
        fun getViewType(): Int {
            return viewType
        }
    }


}
