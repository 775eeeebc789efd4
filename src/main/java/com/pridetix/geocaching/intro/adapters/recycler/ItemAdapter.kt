/*
 * Shows a list of AdapterItem objects, where each item builds its own view and binds into a plain
 * holder. View types are keyed by item class, and getItemViewType records a sample item per type
 * so onCreateViewHolder can ask it to create the view.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class ItemAdapter(private val items: List<AdapterItem<*>>) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
    private var positionListener: PositionCallback? = null
    override fun getItemCount()= items.size

    /**
     * Filled only by getItemViewType, so onCreateViewHolder throws for any type not yet seen;
     * RecyclerView asks for a position's type before creating its holder.
     */
    private val viewTypes = mutableMapOf<Int, AdapterItem<*>>()
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        viewTypes[item::class.java.hashCode()] = item
        return item::class.java.hashCode()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val item = viewTypes[viewType] ?: throw IllegalStateException("Cannot create default view for a viewType that hasn't " +
                "been predefined!")
        val view = item.createView(parent)
        //auto-setup
        return ItemViewHolder(view)
    }

    interface PositionCallback {
        fun onBindPosition(position: Int)
    }

    fun setPositionListener(listener: PositionCallback?) {
        positionListener = listener
    }

    fun setPositionAction(action: (Int) -> Unit) {
        val listener = object : PositionCallback {
            override fun onBindPosition(position: Int) {
                action(position)
            }
        }
        positionListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The listener hears the position before the item binds, on every bind including rebinds.
        positionListener?.onBindPosition(position)
        items[position].bind(holder)
    }

    /**
     * The value is what ItemDiffCallback compares to decide whether an item's contents changed.
     */
    abstract class AdapterItem<T>(val value: T) {

        abstract fun createView(parent: ViewGroup): View

        open fun bind(holder: ItemViewHolder) { /*no op*/ }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
