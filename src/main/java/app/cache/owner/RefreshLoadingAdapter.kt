/*
 * A section item whose view is a RefreshLoadingView. It has no bind override, so binding is left
 * to MixedContentAdapter.SectionItem.
 */
package app.cache.owner

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter
import com.pridetix.geocaching.intro.uicommon.incompletestate.RefreshLoadingView

class RefreshLoadingAdapter(private val context: Context) : MixedContentAdapter.SectionItem<Singleton>(Singleton.INSTANCE) {

    override fun createView(parent: ViewGroup): RefreshLoadingView = RefreshLoadingView(context)
}
