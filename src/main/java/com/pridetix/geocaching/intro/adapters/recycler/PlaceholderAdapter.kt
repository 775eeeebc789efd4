/*
 * Passes everything through to the wrapped adapter until showPlaceholder is called. After that,
 * the list is a single row showing the given view. The placeholder flag changes three things: the
 * item count becomes 1, the view type becomes the view's hash code, and new holders wrap that
 * view. Refreshes are posted to the main looper.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import app.adapter.BindingViewHolder
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

/**
 * An adapter that replaces its content with a single placeholder view when requested.
 */
class PlaceholderAdapter(private val wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : DelegatingAdapter(wrappedAdapter) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reading this before showPlaceholder has set it throws. It is read only while
     * placeholderShown is true.
     */
    private var view by Delegates.notNull<View>()
    private var placeholderShown = false

    private class PlaceholderViewHolder(view: View) : BindingViewHolder<Unit>(view) {
        override fun bind(item: Unit) {}
    }

    private fun setPlaceholderShown(shown: Boolean) {
        placeholderShown = shown
        handler.post {
            notifyDataSetChanged()
        }
    }

    /**
     * The view is stored before the flag is set, so holder creation and view type lookups never
     * read it unset.
     */
    fun showPlaceholder(view: View) {
        this.view = view
        setPlaceholderShown(true)
        handler.post {
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlaceholderViewHolder) {
            holder.bind(Unit)
        } else {
            wrappedAdapter.onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int {
        // The placeholder hides all wrapped rows, however many there are.
        if (placeholderShown) return 1
        return wrappedAdapter.itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every holder created while the placeholder is shown wraps this same view instance.
        if (placeholderShown) return PlaceholderViewHolder(view)
        return wrappedAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        // The placeholder's view type is its view's hash code.
        return if (placeholderShown) view.hashCode() else wrappedAdapter.getItemViewType(position)
    }
}
