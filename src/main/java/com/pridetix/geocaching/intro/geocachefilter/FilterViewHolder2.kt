package com.pridetix.geocaching.intro.geocachefilter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class FilterViewHolder2(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Taken from the view once at construction and exposed to subclasses through viewContext.
     */
    private val context: Context = view.context
    val viewContext: Context
        get() = context

    abstract fun bind(
        item: GeocacheFilterItem,
        enabled: Boolean,
    )
}
