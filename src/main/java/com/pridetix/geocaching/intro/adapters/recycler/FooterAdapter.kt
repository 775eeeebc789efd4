/*
 * Wraps another adapter and, once showView is called, makes the list show only that single view
 * instead of the inner adapter's rows. The view and a visibility flag are held as fields, and each
 * change is followed by a full refresh posted through a main-thread handler.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

class FooterAdapter(private val innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    DelegatingAdapter(innerAdapter) {

    private var visible = false
    private val handler = Handler(Looper.getMainLooper())
    private var view by Delegates.notNull<View>()

    fun showView(view: View) {
        this.view = view
        setVisible(true)
        handler.post {
            notifyDataSetChanged()
        }
    }

    private fun setVisible(value: Boolean) {
        visible = value
        handler.post {
            notifyDataSetChanged()
        }
    }

    /**
     * While visible the count is 1, so the inner rows are hidden rather than followed by the view.
     */
    override fun getItemCount() = if (visible) 1 else innerAdapter.getItemCount()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterViewHolder) {
            holder.bind(Unit)
        } else {
            innerAdapter.onBindViewHolder(holder, position)
        }
    }

    /**
     * The view's hash code serves as its type, so onCreateViewHolder, seeing visible set, wraps
     * that exact view.
     */
    override fun getItemViewType(position: Int) = if (visible) view.hashCode() else innerAdapter.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (visible) {
        FooterViewHolder(view)
    } else {
        innerAdapter.onCreateViewHolder(parent, viewType)
    }

    /**
     * Implementation of BindableViewHolder that simply shows the view
     * passed to showView.
     */
    private class FooterViewHolder(view: View) : BindableViewHolder<Unit>(view) {
        override fun bind(item: Unit) {
            //// no op
        }
    }

}
