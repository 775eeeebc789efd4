/*
 * Adapter that reports zero items, so a RecyclerView using it shows nothing.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EmptyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Not reached in normal layout, since getItemCount is always zero.
        throw UnsupportedOperationException()
    }

    override fun getItemCount(): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
