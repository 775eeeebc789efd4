/*
 * Renders one geotour as a list row: a logo, the name, the reference code with location, a
 * featured label, and footers for favorite points, distance and geocache count. The layout is
 * inflated once in init, which hides the parts bind never fills, and bind can then be called for
 * each tour. When the tour has a logo it is loaded asynchronously through Coil; every other field
 * is set directly from the Geotour.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import coil.request.ImageRequest
import coil.Coil
import com.welviro.api.geotours.type.Geotour
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.ViewUtils
import app.ui.binding.UnifiedListItemBinding2
import java.util.Locale

class GeotourListItemView constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding: UnifiedListItemBinding2

    init {
        // The badge and second header text are hidden here once, because bind never writes them.
        binding =
            UnifiedListItemBinding2.inflate(ViewUtils.layoutInflaterOf(this), this, true).apply {
                unifiedListBadge.visibility = View.GONE
                headerText1.visibility = View.GONE
            }
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun bind(geotour: Geotour, currentLatLn: LatLng?) {
        with(binding.icon) {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // With a logo, Coil enqueues an asynchronous load into the icon with geotour_default
            // as placeholder, so the default shows until the image arrives; without a logo the
            // default is set directly.
            if (geotour.logoImage != null) {

                val url = geotour.logoImage.url

                val imageLoader = Coil.imageLoader(context)
                val request = ImageRequest.Builder(context)
                    .data(url)
                    .target(this).placeholder(
                        VectorDrawableCompat.create(
                            this@GeotourListItemView.context.resources,
                            R.drawable.geotour_default,
                            null
                        )
                    )
                    .build()
                imageLoader.enqueue(request)

            } else {
                setImageResource(R.drawable.geotour_default)
            }
        }
        with(binding.title) {
            text = geotour.localeInfo.name
        }
        with(binding.headerText0) {
            text = context.getString(
                R.string.s_s_pipe_split,
                geotour.referenceCode,
                geotour.localeInfo.location
            )
        }
        with(binding.designation) {
            // The featured label is shown only for featured listings and hidden otherwise, so a
            // row rebound to another tour does not keep it.
            if (geotour.state.isFeaturedListing) {
                visibility = View.VISIBLE
                ImageUtils.getThemeColor(context, 0)
                setText(R.string.featured)
            } else {
                visibility = View.GONE
            }
        }
        // A plain resolved color, not a state list, so these footer icons keep one tint whatever
        // their state.
        val iconTint = ContextCompat.getColor(context, R.color.foreground_neutral_secondary)

        with(binding.footerText0) {
            val imageId =
                ImageUtils.getVectorDrawableWithTint(
                    resources,
                    R.drawable.list_item_fave_open,
                    null,
                    iconTint
                )

            setCompoundDrawablesRelativeWithIntrinsicBounds(imageId, null, null, null)
            text = String.format(Locale.getDefault(), "%d", geotour.favoritePoints)
            contentDescription = context.getString(R.string.finds_item_favorite_points, geotour.favoritePoints.toString())
        }

        with(binding.footerText1) {
            val distanceVector = ImageUtils.getVectorDrawableWithTint(
                resources, R.drawable.list_item_dist, null, iconTint
            )

            // Despite its name, currentLatLng holds the tour's posted coordinate; the distance is
            // measured from the parameter currentLatLn to this point.
            val currentLatLng = LatLng(
                geotour.postedCoordinate.latitude, geotour.postedCoordinate.longitude
            )

            setCompoundDrawablesRelativeWithIntrinsicBounds(distanceVector, null, null, null)

            // Without a position the distance shows dashes and no content description; with one it
            // shows formatDistance of the great-circle meters between the two points.
            if (currentLatLn == null) {
                setText(R.string.blank_dashes)
                contentDescription = null
            } else {
                val distance = ConversionUtils.formatDistance(
                    context,
                    SphericalUtil.computeDistanceBetween(currentLatLn, currentLatLng), true
                )
                text = distance
                contentDescription = context.getString(R.string.list_item_distance, distance)
            }
        }
        with(binding.footerText2) {
            val cachesVector = ImageUtils.getVectorDrawableWithTint(
                resources, R.drawable.list_item_caches, null, iconTint
            )
            setCompoundDrawablesRelativeWithIntrinsicBounds(cachesVector, null, null, null)

            // Only the count is written; unlike the favorite-points footer, this one gets no
            // content description.
            text = String.format(Locale.getDefault(), "%d",geotour.geocacheCount)
        }
    }
}
