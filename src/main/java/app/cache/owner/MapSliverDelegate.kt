/*
 * Shows a CacheDetailsMapView as a list item and keeps the most recently created or bound map
 * view, so the start, resume, pause, stop and save-state overrides can act on it. The view is
 * drawn from the MapModel's pin data and three click callbacks. Each of those overrides does
 * nothing while no view is stored.
 */
package app.cache.owner

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.cachemap.CacheDetailsMapView
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.ItemViewHolder
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.SectionItem

class MapSliverDelegate(
  private val context: Context,
  mapData: MapModel
) : SectionItem<MapModel>(mapData) {

  private var mapSliverView: CacheDetailsMapView? = null

  override fun createView(parent: ViewGroup): View {
    return CacheDetailsMapView(context).also { mapSliverView = it }
  }

  /**
   * The type check skips holders whose view is not a CacheDetailsMapView; a bound view replaces the
   * stored one.
   */
  override fun bind(holder: ItemViewHolder) {
    with(holder.itemView) {
      if (this is CacheDetailsMapView) {
        resume()
        // Rebinding the same view redraws it from the same MapModel.
        showCachePinMap(data.cachePinData, data.onMapClick, data.onOsmClick, data.onMapTilerClick)
        mapSliverView = this
      }
    }
  }

  override fun start() {
    mapSliverView?.destroy()
  }

  override fun resume() {
    mapSliverView?.handleLowMemory()
  }

  override fun pause() {
    mapSliverView?.pause()
  }

  override fun stop() {
    mapSliverView?.resume()
  }

  override fun saveState(outState: Bundle) {
    mapSliverView?.saveState(outState)
  }
}
