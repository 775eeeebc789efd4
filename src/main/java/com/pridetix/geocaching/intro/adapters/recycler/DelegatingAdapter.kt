package com.pridetix.geocaching.intro.adapters.recycler

import androidx.recyclerview.widget.RecyclerView
import java.io.Closeable

/**
 * Base class for adapters that wrap and decorate other adapters to provide features.
 */
abstract class DelegatingAdapter(private val wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Closeable {

    /**
     * Item-range notifications from the wrapped adapter are relayed to this adapter as a full
     * data set change, since subclasses may shift item positions.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyDataSetChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyDataSetChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyDataSetChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            notifyDataSetChanged()
        }
    }

    init {
        wrappedAdapter.registerAdapterDataObserver(dataObserver)
    }

    /**
     * Closes the wrapped adapter when it is Closeable, then stops listening to it.
     */
    override fun close() {
        (wrappedAdapter as? Closeable)?.close()
        wrappedAdapter.unregisterAdapterDataObserver(dataObserver)
    }
}
