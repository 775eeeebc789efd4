package com.pridetix.geocaching.intro.adapters.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder for binding an object to the UI.
 */
abstract class BindableViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bind this item to the ViewHolder.
     *
     * @param item Data to bind.
     */
    abstract fun bind(item: T)
}
