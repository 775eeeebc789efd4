/*
 * Puts one header row in front of the wrapped adapter's rows and moves every wrapped position down
 * by one. Position 0 gets its own view type, and its view comes from the subclass through
 * createHeaderView. Every other position is passed to the wrapped adapter with one taken off.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter that reserves the first view for a custom header view implementation.
 */
abstract class HeaderAdapter(private val wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : DelegatingAdapter(wrappedAdapter) {

    private class HeaderViewHolder(header: View) : RecyclerView.ViewHolder(header)

    companion object {
        /**
         * The wrapped adapter must not use this view type, or its rows would be built as headers.
         */
        private const val HEADER_VIEW_TYPE = 71514
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position > 0) {
            // The header at position 0 is not bound. For example, position 3 binds wrapped item 2.
            wrappedAdapter.onBindViewHolder(holder, position - 1)
        }
    }

    override fun getItemCount(): Int {
        // The header is counted even when the wrapped adapter is empty, so an empty list still has
        // one row.
        return wrappedAdapter.itemCount + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == HEADER_VIEW_TYPE -> HeaderViewHolder(createHeaderView())
            else -> wrappedAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> HEADER_VIEW_TYPE
            else -> wrappedAdapter.getItemViewType(position - 1)
        }
    }

    /**
     * Called each time a new header holder is needed, so it should return a fresh view.
     */
    abstract fun createHeaderView(): View
}
