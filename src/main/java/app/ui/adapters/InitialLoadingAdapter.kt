/*
 * Supplies a data-less list item (item value null) whose view is a new InitialLoadingView; it
 * overrides only createView and adds no binding of its own.
 */
package app.ui.adapters

import android.content.Context
import android.view.ViewGroup
import app.adapter.ItemAdapter.AdapterItem
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView

class InitialLoadingAdapter(private val context: Context) : AdapterItem<Unit?>(null) {

    override fun createView(parent: ViewGroup): InitialLoadingView {
        return InitialLoadingView(context)
    }
}
