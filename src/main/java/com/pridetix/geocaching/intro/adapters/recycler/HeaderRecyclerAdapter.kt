/*
 * Shows headerView as row 0 ahead of a wrapped adapter, so the count is one higher and list
 * position p maps to wrapped position p - 1 for binding and view type. Row 0 reports a fixed view
 * type, which onCreateViewHolder turns into a plain holder around headerView, and that row is
 * never bound.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView.Adapter] that inserts a header view for
 * wrapped adapter.
 */
abstract class HeaderRecyclerAdapter(
  private val wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : DelegatingAdapter(wrappedAdapter) {

  override fun getItemCount(): Int {
    return wrappedAdapter.itemCount + 1
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (position > 0) {
      // List position 3 binds wrapped item 2.
      wrappedAdapter.onBindViewHolder(holder, position - 1)
    }
  }

  override fun getItemViewType(position: Int): Int {
    return if (position == 0) HEADER_ITEM_VIEW_TYPE
    else wrappedAdapter.getItemViewType(position - 1)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      HEADER_ITEM_VIEW_TYPE -> HeaderViewHolder(headerView)
      else -> wrappedAdapter.onCreateViewHolder(parent, viewType)
    }
  }

  abstract val headerView: View

  companion object {
    private const val HEADER_ITEM_VIEW_TYPE = 71514
  }

  private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
