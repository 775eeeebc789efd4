package app.adapter

import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView
import java.io.Closeable

abstract class CursorAdapter<T, S : BindingViewHolder<T>> : RecyclerView.Adapter<S>(), Closeable {
    companion object {
        /**
         * Shared by CursorAdapter and ObservableAdapter, so both report the same single view type.
         */
        private val viewType = BindingViewHolder::class.java.hashCode()
        fun getViewType(): Int {
            return viewType
        }
    }

    private var subscription: rx.Subscription? = null
    private var cursor: Cursor? = null

    override final fun close() {
        subscription?.unsubscribe()
        cursor?.close()
    }

    abstract fun readItem(cursor: Cursor): T?

    fun getItem(position: Int): T? {
        // Moves the shared cursor to the row before reading; with no cursor the result is null.
        cursor?.let {
            it.moveToPosition(position)
            return readItem(it)
        }

        return null
    }

    /**
     * Final, so subclasses cannot add view types.
     */
    final override fun getItemViewType(position: Int): Int {
        return viewType
    }

    final override fun getItemCount(): Int {
        return cursor?.count ?: 0
    }

    override fun onBindViewHolder(holder: S, pos: Int) {
        // A null from readItem leaves the holder unbound.
        getItem(pos)?.let {
            holder.bind(it)
        }
    }
}
