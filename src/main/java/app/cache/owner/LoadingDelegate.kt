/*
 * Provides a list item that is only a newly built InitialLoadingView, with the shared Singleton as
 * its data and no bind override.
 */
package app.cache.owner

import android.content.Context
import android.view.ViewGroup
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.SectionItem
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView

class LoadingDelegate(private val context: Context) : SectionItem<Singleton>(Singleton.INSTANCE) {
  override fun createView(parent: ViewGroup): InitialLoadingView {
    return InitialLoadingView(context)
  }
}
