/*
 * Wraps a given item view as a RecyclerView view holder, with no fields or binding logic of its
 * own.
 */
package com.pridetix.geocaching.intro.search

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecentQueryViewHolder internal constructor(parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view) {

}
