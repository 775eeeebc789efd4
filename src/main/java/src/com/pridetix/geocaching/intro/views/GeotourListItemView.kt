/*
 * Fills a plain list row with one geotour's logo, name, reference code and location, featured
 * label, favorite points, distance from the user and geocache count. The constructor inflates the
 * shared row layout into this view and hides the badge and the second header line. bindGeotour
 * then writes each shown field on every call, so a reused row keeps nothing from an earlier tour.
 * Distance is computed only when a user location is passed; otherwise dashes are shown.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welviro.api.geotours.type.Geotour
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds
import com.pridetix.geocaching.intro.util.GeoFormatUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import e.u.a.a.h_2

class GeotourListItemView(context: Context, attr: AttributeSet? = null)
	: FrameLayout(context, attr) {

	init {
		// Width -1 equals MATCH_PARENT, so the row spans its parent while the height wraps the
		// inflated content.
		layoutParams = ViewGroup.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT)
		// Attaching to this FrameLayout makes the layout's views children of this view, which is
		// what lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.uicommon_listitem_plain, this, true)

		//hide unneccesary views
		findViewById<ImageView>(ViewIds.unified_list_badge).visibility = View.GONE
		findViewById<TextView>(ViewIds.unified_list_header_text_1).visibility = View.GONE
	}

	/**
	 * A null location means no known user position, and the distance field then shows dashes
	 * instead of a number.
	 */
	fun bindGeotour(geotour: Geotour, location: LatLng?) {
		with(context) {
			//Load logo image
			val logoImage = geotour.logoImage
			// Tours without a logo get default_gt set directly, with no image load.
			if (logoImage != null) {
				val request = Picasso.with(this).load(logoImage.url)
				request.o(h_2.b(resources, R.drawable.default_gt, null))
				request.h()
				request.b()
				request.into(findViewById<RoundedImageView>(ViewIds.unified_list_image))
			} else {
				findViewById<RoundedImageView>(ViewIds.unified_list_image).setImageResource(R.drawable.default_gt)
			}

			//Name
			val name = geotour.localeInfo.name
			findViewById<TextView>(ViewIds.unified_list_title).text = name

			// The pipe-split format takes two arguments: the reference code first, then the tour's
			// localized location.
			val gcCodeLocation = getString(R.string.s_s_pipe_split, geotour.referenceCode, geotour.localeInfo.location)
			findViewById<TextView>(ViewIds.unified_list_header_text_0).text = gcCodeLocation

			//Featured
			if (geotour.state.isFeaturedListing) {
				// Visibility, color and text are all set here because a reused row may have been
				// hidden by the non-featured branch.
				with(findViewById<TextView>(ViewIds.unified_list_featured)) {
					visibility = View.VISIBLE
					setTextColor(ContextCompat.getColor(context, R.color.gc_glacier))
					setText(R.string.featured)
				}
			} else {
				findViewById<TextView>(ViewIds.unified_list_featured).visibility = View.GONE
			}

			// One tint color is used for the favorites, distance and cache-count icons.
			val seaColor = ContextCompat.getColor(this, R.color.gc_sea)

			//Favorites
			val favIcon = ImageUtils.getVectorDrawableWithTint(resources, R.drawable.ic_list_item_fave_open, null, seaColor)
			findViewById<TextView>(ViewIds.unified_list_favorites).setCompoundDrawablesRelativeWithIntrinsicBounds(favIcon, null, null, null)
			findViewById<TextView>(ViewIds.unified_list_favorites).text = geotour.favoritePoints.toString()

			//Distance
			val distIcon = ImageUtils.getVectorDrawableWithTint(resources, R.drawable.ic_list_item_dist, null, seaColor)
			val distance = findViewById<TextView>(ViewIds.unified_list_distance)
			distance.setCompoundDrawablesRelativeWithIntrinsicBounds(distIcon, null, null, null)
			if (location == null) {
				distance.setText(R.string.blank_dashes)
			} else {
				val coord = geotour.postedCoordinate
				val tourLoc = LatLng(coord.latitude, coord.longitude)
				// The result is a great-circle distance in meters on a sphere; for example, two
				// points 0.01 degree of latitude apart give about 1112 m.
				val distMeters = SphericalUtil.computeDistanceBetween(location, tourLoc)
				distance.text = GeoFormatUtils.formatDistance(distance.context, distMeters, true)
			}

			//Cache Count
			val cacheCountIcon = ImageUtils.getVectorDrawableWithTint(resources, R.drawable.ic_list_item_caches, null, seaColor)
			findViewById<TextView>(ViewIds.unified_list_cache_count).setCompoundDrawablesRelativeWithIntrinsicBounds(cacheCountIcon, null, null, null)
			findViewById<TextView>(ViewIds.unified_list_cache_count).text = geotour.geocacheCount.toString()
		}
	}
}
