/*
 * Minimal RecyclerView view holder that wraps the supplied item view with no binding logic.
 */
package com.pridetix.geocaching.intro.search

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecentSearchViewHolder internal constructor(group: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)
