/*
 * Shows a list of self-describing items: each AdapterItem builds its own view and binds its
 * holder. View types map to item classes. getItemViewType must see a position before
 * onCreateViewHolder gets its type, because that call records a sample item for each class. An
 * optional listener hears each position just before it is bound.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class ItemAdapter(private val items: List<AdapterItem<*>>) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    abstract class AdapterItem<S>(private val value: S) {
        abstract fun createView(parent: ViewGroup): View
        open fun bind(holder: ItemViewHolder) {
        }

        /**
         * ItemDiffCallback compares this value to decide whether contents changed.
         */
        fun getValue() = value
    }

    private var listener: PositionListener? = null

    // View types are registered lazily from the item classes seen in getItemViewType
    private val viewTypes: MutableMap<Int, AdapterItem<*>> = mutableMapOf()

    fun setListener(listener: PositionListener?) {
        this.listener = listener
    }

    /**
     * Replaces any listener set through setListener, since both use the same field.
     */
    fun setOnPositionChanged(onPositionChanged: (Int) -> Unit) {
        this.listener = LambdaPositionListener(onPositionChanged)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Keyed by class hash code, so all items of one class share a view type, and the last one
        // seen builds new views.
        viewTypes[item.javaClass.hashCode()] = item
        return item.javaClass.hashCode()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, pos: Int) {
        listener?.onBind(pos)
        items[pos].bind(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Only types already returned by getItemViewType are present here.
        val adapterItem = viewTypes[viewType]
            ?: throw IllegalStateException("Cannot create default view for a viewType that hasn't been predefined!")
        val view = adapterItem.createView(parent)
        return ItemViewHolder(view)
    }

    interface PositionListener {
        fun onBind(position: Int)
    }

    private class LambdaPositionListener(private val callback: (pos: Int) -> Unit) : PositionListener {
        override fun onBind(position: Int) {
            callback(position)
        }
    }
}
