/*
 * Shows a fixed list of section items in a RecyclerView. Each item creates and binds its own view,
 * and every item receives the start, stop, resume, pause and state-saving calls. getItemViewType
 * must run for a type before onCreateViewHolder asks for it, because creation looks up the
 * renderer that getItemViewType recorded. Recycled map views have their map cleared.
 */
package com.pridetix.geocaching.intro.geocachedetails

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cachemap.CacheDetailsMapView

class MixedContentAdapter(
    private val items: List<SectionItem<Any>>
) : RecyclerView.Adapter<MixedContentAdapter.ItemViewHolder>() {

    /**
     * Maps a view type to the last item seen with that type; it is filled lazily from
     * getItemViewType.
     */
    private val renderersByViewType = mutableMapOf<Int, SectionItem<*>>()

    override fun getItemCount(): Int = items.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val renderer = renderersByViewType[viewType] ?: error("Cannot create default view for a viewType that hasn't been predefined!")
        val view = renderer.createView(parent)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        items[position].bind(holder)
    }

    override fun getItemViewType(position: Int): Int {
        val renderer = items[position]
        // The view type is the item class's hashCode, so all items of one class share views. The
        // latest item of that class becomes the one that creates them.
        renderersByViewType[renderer::class.java.hashCode()] = renderer
        return renderer::class.java.hashCode()
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        (holder.itemView as? CacheDetailsMapView)?.clearGoogleMap()
    }

    fun startAll() {
        items.forEach { it.start() }
    }

    fun stopAll() {
        items.forEach { it.stop() }
    }

    fun resumeAll() {
        items.forEach { it.resume() }
    }

    fun pauseAll() {
        items.forEach { it.pause() }
    }

    fun saveAllState(outState: Bundle) {
        items.forEach { it.saveState(outState) }
    }

    /**
     * Subclasses must implement createView; every other hook does nothing unless overridden.
     */
    abstract class SectionItem<out T>(val data: T) {
        abstract fun createView(parent: ViewGroup): View
        open fun bind(holder: ItemViewHolder) {}
        open fun start() {}
        open fun stop() {}
        open fun resume() {}
        open fun pause() {}
        open fun saveState(outState: Bundle) {}
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
