/*
 * Abstract RecyclerView holder for select-all rows that keeps the item view's context for
 * subclasses to use.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SelectAllViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val context: Context = view.context
}
