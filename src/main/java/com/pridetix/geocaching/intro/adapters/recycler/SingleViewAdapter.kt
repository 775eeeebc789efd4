/*
 * Wraps another adapter and, after showView, replaces all its rows with one given view. The
 * showing flag picks between that single row and passing every call through to the wrapped
 * adapter; refreshes are posted to the main looper.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

/**
 * Use this in an adapter chain to show a single view in place of the wrapped adapter's items.
 */
class SingleViewAdapter(private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
        WrappingAdapter(adapter) {

    private var showing = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by showView before showing turns true; reading it earlier throws IllegalStateException.
     */
    private var view by Delegates.notNull<View>()

    private fun setShowing(value: Boolean) {
        showing = value
        handler.post { notifyDataSetChanged() }
    }


    override fun getItemCount(): Int {
        return if (showing) 1 else adapter.itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return when (showing) {
            // The view's hash code serves as the one view type.
            true -> view.hashCode()
            else -> adapter.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Chooses by holder class, not by the flag, so holders made by the wrapped adapter always
        // bind through it.
        when (holder) {
            is SingleViewAdapter.SingleViewHolder -> holder.bind(Unit)
            else -> adapter.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (showing) {
            true -> SingleViewHolder(view)
            false -> adapter.onCreateViewHolder(parent, viewType)
        }
    }

    fun showView(view: View) {
        this.view = view
        setShowing(true)
        handler.post {
            notifyDataSetChanged()
        }
    }

    private class SingleViewHolder(view: View) : BindingViewHolder<Unit>(view) {
        override fun bind(item: Unit) {
        }

    }
}
