/*
 * Inflates the banner item and, on bind, shows or hides the geotour banner view inside it and
 * sends its taps to the data's callback.
 */
package app.cache.owner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.ItemViewHolder
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.SectionItem

class GeotourBannerDelegate(
  private val context: Context,
  bannerData: GeotourBannerData
) : SectionItem<GeotourBannerData>(bannerData) {

  override fun createView(parent: ViewGroup): View {
    return LayoutInflater.from(context).inflate(R.layout.cd_item_banner, parent, false)
  }

  override fun bind(holder: ItemViewHolder) {
    // Only the inner banner view is hidden; the inflated item root is left visible either way.
    with(holder.itemView.findViewById<View>(R.id.geotour_banner)!!) {
      isVisible = data.visible
      setOnClickListener { data.geotourBannerOnClick.invoke() }
    }
  }
}
