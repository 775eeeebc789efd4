/*
 * Shows a fixed list of items in a RecyclerView, where each item creates and binds its own row
 * view and receives lifecycle calls passed on from the host. getItemViewType records each item
 * under its class hash, so onCreateViewHolder can later ask that item to create the view, and
 * onBindViewHolder lets the item at the position fill it. The start, resume, pause, stop and
 * save-state methods pass the host's calls to every item in list order.
 */
package com.pridetix.geocaching.intro.geocachedetails

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.geocachedetails.mapsliver.MapSliver

class GeocacheDetailsAdapter(items: List<AdapterItem<out GeocacheDetailsCallbacks>>) :
    RecyclerView.Adapter<GeocacheDetailsAdapter.ItemViewHolder>() {

    /**
     * The cast only changes the static type so every item can be called the same way; it does not
     * copy the list.
     */
    private val items = items as List<AdapterItem<GeocacheDetailsCallbacks>>
    /**
     * Filled by getItemViewType; items of the same class share one key, so the last one seen for
     * that class is the one asked to create views.
     */
    private val viewTypes = mutableMapOf<Int, AdapterItem<*>>()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        items[position].bindView(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Works only because RecyclerView asks getItemViewType for a position before it creates a
        // holder of that type.
        val item = viewTypes[viewType] ?: throw IllegalStateException("Cannot create default view for a viewType that hasn't been predefined!")
        val view = item.createView(parent);
        return ItemViewHolder(view)
    }

    fun startItems() {
        items.forEach { it.onStart() }
    }

    fun resumeItems() {
        items.forEach { it.onResume() }
    }

    fun pauseItems() {
        items.forEach { it.onPause() }
    }

    fun stopItems() {
        items.forEach { it.onStop() }
    }

    fun saveItemState(outState: Bundle) {
        items.forEach { it.onSaveInstanceState(outState) }
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        val view = holder.itemView
        // Map rows are reset before their holder is reused for another position.
        if (view is MapSliver) {
            view.resetMap()
        }
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    // Each item class is its own view type; the item is remembered so that it can create the view later
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        viewTypes[item.javaClass.hashCode()] = item
        return item.javaClass.hashCode()
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    abstract class AdapterItem<out T>(private val item: T) {
        fun getItem(): T {
            return item
        }

        open fun bindView(holder: ItemViewHolder) {

        }

        abstract fun createView(parent: ViewGroup): View

        open fun onStart() {

        }

        open fun onResume() {

        }

        open fun onPause() {

        }

        open fun onStop() {

        }

        open fun onSaveInstanceState(outState: Bundle) {

        }
    }
}
