package com.pridetix.geocaching.intro.geocachefilter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class FilterViewHolder2(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Taken from the view once at construction and exposed to subclasses through context3.
     */
    private val context: Context = view.context
    val context3: Context
        get() = context

    abstract fun bind(
        item: GeocacheFilterItem,
        enabled: Boolean,
    )
}
