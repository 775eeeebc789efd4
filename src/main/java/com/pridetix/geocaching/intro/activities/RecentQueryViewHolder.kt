/*
 * Wraps a recent-query row view for the search list; the parent argument is not kept.
 */
package com.pridetix.geocaching.intro.activities

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

internal class RecentQueryViewHolder(parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view)
