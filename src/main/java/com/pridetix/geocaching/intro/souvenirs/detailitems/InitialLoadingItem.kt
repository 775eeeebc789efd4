/*
 * Supplies a list item with no value whose view is a new InitialLoadingView, built from the item's
 * stored context rather than the parent's.
 */
package com.pridetix.geocaching.intro.souvenirs.detailitems

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.adapters.recycler.ItemListAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView

class InitialLoadingItem(private val context: Context) : ItemListAdapter.Item<Unit>(null) {

    override fun createView(parent: ViewGroup): InitialLoadingView = InitialLoadingView(context)
}
