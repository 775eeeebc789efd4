/*
 * Base for filter row holders, caching the item view's Context for subclasses to bind with.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val context: Context = view.context
}
