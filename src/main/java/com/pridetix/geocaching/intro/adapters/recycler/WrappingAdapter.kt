package com.pridetix.geocaching.intro.adapters.recycler

import androidx.recyclerview.widget.RecyclerView
import java.io.Closeable

/**
 * Base adapter that wraps another adapter and refreshes itself whenever the wrapped adapter's
 * data changes.
 */
abstract class WrappingAdapter(private val wrapped: RecyclerView.Adapter<RecyclerView.ViewHolder>):
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), Closeable {

    /**
     * Every change notification from the wrapped adapter, including range notifications, refreshes
     * this adapter.
     */
    private val observer = DataObserver()

    init {
        wrapped.registerAdapterDataObserver(observer)
    }

    /**
     * The wrapped adapter is closed before its observer is removed.
     */
    override fun close() {
        (wrapped as? Closeable)?.close()
        wrapped.unregisterAdapterDataObserver(observer)
    }

    private inner class DataObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            this@WrappingAdapter.notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
    }
}
