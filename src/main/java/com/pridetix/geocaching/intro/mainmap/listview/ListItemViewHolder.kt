/*
 * Binds map-list rows to their views, with one holder per row kind: a sort header, a cache row and
 * an adventure row. Each subclass has its own bind that takes the matching row type, so the caller
 * pairs each holder with its row type and calls bind again whenever a holder is reused.
 */
package com.pridetix.geocaching.intro.mainmap.listview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.icons.adventureIcon
import app.state.CacheDownloader
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.mainmap.listview.ListItem.GeocacheListItem.AdventureListItem
import com.pridetix.geocaching.intro.mainmap.listview.ListItem.GeocacheListItem.CacheListItem
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.views.GeocacheSortHeaderItemView
import app.ui.binding.AdventureListItemBinding

abstract class ListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  private val context: Context = view.context

  class SortHeaderViewHolder(val headerView: GeocacheSortHeaderItemView) :
    ListItemViewHolder(headerView) {
    fun bind(data: Pair<String, SortingOption>) {
      headerView.bind(data.first, data.second)
    }
  }

  class CacheItemViewHolder(val view: MapListCacheItem) :
    ListItemViewHolder(view) {
    fun bind(item: CacheListItem, user: UserProfile) {
      // Reads CacheDownloader.selectedLatLng at bind time rather than using the distance stored in
      // the item.
      view.bind(item.cache, user, CacheDownloader.selectedLatLng, false)
    }
  }

  class AdventureItemViewHolder(val binding: AdventureListItemBinding) :
    ListItemViewHolder(binding.root) {
    fun bind(item: AdventureListItem) {
      val adventure = item.entity
      binding.name.text = adventure.title
      // Rating text appears only when at least one rating exists. The GONE branch matters because
      // a recycled holder would otherwise keep the previous adventure's rating. For example, an
      // average of 4.5 from 12 ratings shows "4.5 (12)".
      if (adventure.ratingsTotalCount > 0) {
        binding.rating.visibility = View.VISIBLE
        binding.rating.text = "${adventure.ratingsAverage} (${adventure.ratingsTotalCount})"
        binding.rating.contentDescription =
          binding.rating.context.getString(
            R.string.hides_item_adventure_rating,
            adventure.ratingsAverage.toString()
          )
      } else {
        binding.rating.visibility = View.GONE
      }
      binding.stages.text = adventure.stagesTotalCount.toString()

      // item.distance was fixed when the item was built and is 0f if no location was selected
      // then.
      val distanceString = ConversionUtils.formatDistance(binding.distance.context, item.distance, false)
      binding.distance.text = distanceString
      binding.distance.contentDescription =
        binding.distance.context.getString(R.string.list_item_distance, distanceString)
      binding.stages.contentDescription =
        binding.stages.context.getString(
          R.string.hides_item_adventure_stages,
          adventure.stagesTotalCount.toString()
        )

      // The badge shows only for owned or completed adventures, with its icon chosen by
      // adventureIcon. It is hidden otherwise so that a reused row drops an earlier badge.
      if (adventure.isOwned || adventure.isCompleted) {
        val iconData = adventure.adventureIcon()
        binding.iconBadge.visibility = View.VISIBLE
        ImageUtils.setImageVectorDrawable(
          binding.iconBadge,
          binding.iconBadge.context,
          iconData.iconRes,
          iconData.themeRes
        )
      } else {
        binding.iconBadge.visibility = View.GONE
      }
    }
  }
}
