/*
 * Shows a list of Item objects, each of which creates its own view and binds itself, so no view
 * holder subclass is needed. The view type is the hash code of an item's runtime class;
 * getItemViewType stores that item in a map so onCreateViewHolder can later ask it to create the
 * view. A position listener, if set, hears each position just before it is bound.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A lightweight adapter that is easy to set up. You don't need to code view holders.
 *
 */
open class ItemListAdapter(private val items: List<Item<*>>) :
        RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {

    private var positionListener : PositionListener? = null
    private val viewTypeMap = LinkedHashMap<Int, Item<*>>()

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    abstract class Item<T>(val value: T) {

        abstract fun createView(parent: ViewGroup?): View

        open fun bind(holder: ItemViewHolder) {

        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        viewTypeMap.put(item::class.java.hashCode(), item)
        return item::class.java.hashCode()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        positionListener?.onPositionBound(position)
        items[position].bind(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Relies on getItemViewType having stored an item for this view type first; otherwise it
        // throws IllegalStateException.
        return ItemViewHolder(viewTypeMap[viewType]?.createView(parent)
                ?: throw IllegalStateException("Cannot create default view for a viewType that " +
                        "hasn't been predefined!"))
    }

    fun setPositionListener(listener: PositionListener?) {
        positionListener = listener
    }

    fun setPositionListener(callback: (Int) -> Unit) {
        // Wraps the lambda in a PositionListener, replacing any listener set before.
        positionListener = PositionListenerWrapper(callback)
    }

    interface PositionListener {
        fun onPositionBound(position: Int)
    }

    private class PositionListenerWrapper(private val callback: (Int) -> Unit) : PositionListener {
        override fun onPositionBound(position: Int) {
            callback(position)
        }


    }
}
