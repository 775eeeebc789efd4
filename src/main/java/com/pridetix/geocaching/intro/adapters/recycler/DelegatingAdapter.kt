package com.pridetix.geocaching.intro.adapters.recycler

import androidx.recyclerview.widget.RecyclerView
import java.io.Closeable

/**
 * Base class for adapters that wrap and decorate other adapters to provide features.
 */
abstract class DelegatingAdapter(private val wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Closeable {

    /**
     * Only onChanged is overridden, so item-range notifications from the wrapped adapter are not
     * relayed to this adapter.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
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
