package com.pridetix.geocaching.intro.adapters.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * This class is used to notify the view holder to update views as needed
 */
abstract class BindingViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Called for recycled holders too, so every view must be set from the model.
     */
    abstract fun bind(model: T)
}
