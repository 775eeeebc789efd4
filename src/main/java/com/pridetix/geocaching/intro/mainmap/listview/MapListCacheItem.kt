/*
 * Draws one geocache row of the map list as a FrameLayout that inflates its own layout. bind fills
 * the whole row from a MapItem.Cache: icon and title, an optional badge, a header of type and
 * reference code, and three footers for favorites or event date, distance, and trackables. A
 * single disabled flag, set when the cache is archived, unpublished or unavailable, greys out the
 * title, footers and layout and switches the icon theme. The badge, offline check and trackable
 * footer are set in both outcomes because a recycled row keeps whatever the previous bind left.
 */
package com.pridetix.geocaching.intro.mainmap.listview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.geocaches.hasUserPostedCoordinates
import com.pridetix.geocaching.intro.database.geocaches.hasCorrectedCoordinates
import com.pridetix.geocaching.intro.database.geocaches.hasFoundLog
import com.pridetix.geocaching.intro.database.geocaches.hasUserNote
import app.icons.style
import app.icons.geocacheIcon
import app.icons.isNonPhysical
import app.map.pins.MapItem
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.showGeocacheStatus
import com.pridetix.geocaching.intro.util.setStartDrawable
import com.pridetix.geocaching.intro.util.toLatLng
import app.ui.binding.ListItemWithOverflowBinding
import java.time.Instant
import java.util.Date

class MapListCacheItem(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout becomes a child of this FrameLayout.
     */
    private val binding = ListItemWithOverflowBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Rows created in code get no params from XML; these make each row fill the list's width and
     * wrap its height.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * startLatLng may be null when no position is known, which shows dashes for distance;
     * favoritePoints is only passed on to the badge icon choice.
     */
    fun bind(
        data: MapItem.Cache,
        user: UserProfile,
        startLatLng: LatLng?,
        favoritePoints: Boolean
    ) {
        val innerBinding = binding.listItem
        val cache = data.data.liteGeocache

        val status = cache.state
        // Any one failed check disables the row, e.g. a published and available but archived
        // cache.
        val disabled =
            status.isArchived || !status.isPublished || !status.isAvailable

        val type = cache.cacheType

        val iconTintColor = ContextCompat.getColorStateList(context, R.color.uicommon_listitem_unified_headerfooter_icon_selector)

        with(innerBinding) {

            headerText1.visibility = View.GONE
            binding.overflowIcon.visibility = View.GONE
            title.setText(cache.name)

            title.setEnabled(!disabled)
            // Disabled caches get the hidden variant of the type's borderless theme on the same
            // background.
            ImageUtils.setImageVectorDrawable(
                icon, context, type.style().backgroundRes,
                when (disabled) {
                    true -> type.style().borderlessHiddenThemeRes
                    false -> type.style().borderlessThemeRes
                }
            )

            // badge (found cache, corrected coordinates, owner, etc.)
            val isOwner = user.referenceCode == cache.owner.referenceCode
            // The badge shows when any of five markers applies; geocacheIcon then picks the icon
            // using ownership and the favoritePoints flag.
            if (
                data.data.hasCorrectedCoordinates() ||
                isOwner ||
                data.data.hasUserNote ||
                data.data.hasFoundLog() ||
                data.data.hasUserPostedCoordinates
            ) {
                val icon = data.data.geocacheIcon(isOwner, favoritePoints)
                ImageUtils.setImageVectorDrawable(
                    unifiedListBadge,
                    unifiedListBadge.context,
                    icon.iconRes,
                    icon.themeRes
                )
                unifiedListBadge.visibility = View.VISIBLE
            } else {
                unifiedListBadge.visibility = View.GONE
            }

            val typeName = context.getString(type.style().labelRes)
            // The header combines the localized type label and the cache reference code through
            // one format string.
            headerText0.text = context.getString(R.string.s_s_pipe_split, typeName, cache.refCode)

            // Clearing the drawable in the else branch matters because the row may be reused from
            // an offline cache.
            if (data.downloadedOffline) {
                headerText0.setStartDrawable(ImageUtils.loadVectorDrawable(headerText0.context, R.drawable.ico_check))
            } else {
                headerText0.setStartDrawable(null)
            }
            showGeocacheStatus(cache, designation)
            with(binding) {
                layout.isEnabled = !disabled
            }

            // left footer
            if (type.isEvent) {
                val icon = ImageUtils.getTintedVectorDrawable(headerText0.context.resources, R.drawable.ic_list_item_cal, null, iconTintColor)
                footerText0.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                // placedDate is read as epoch milliseconds and shown as month and day; when it is
                // null the text is left as it was.
                cache.placedDate?.toLong()?.let { footerText0.text = FormatUtils.formatMonthDay(Date.from(Instant.ofEpochMilli(it))) }
                // Removes any listener so the date footer does not respond to taps.
                footerText0.setOnClickListener(null)
                footerText0.isEnabled = !disabled
            } else {
                // The heart is filled only when the user has favorited this cache; the number
                // shown is the cache's total favorite points.
                val id = if (data.data.geocacheUserDataEntity.favorited) {
                    R.drawable.ic_list_item_fave
                } else {
                    R.drawable.ic_list_item_fave_open
                }

                val icon = ImageUtils.getTintedVectorDrawable(headerText0.context.resources, id, null, iconTintColor)
                footerText0.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                footerText0.text = cache.favoritePoints.toString()
                footerText0.isEnabled = !disabled
            }

            // middle footer
            with(ImageUtils.getTintedVectorDrawable(headerText0.context.resources, R.drawable.ic_list_item_dist, null, iconTintColor)) {
                footerText1.setCompoundDrawablesWithIntrinsicBounds(this, null, null, null)
            }
            if (startLatLng == null) {
                footerText1.setText(R.string.blank_dashes)
            } else {
                // Great-circle distance from startLatLng to the posted coordinates, formatted by
                // FormatUtils.
                val distance = SphericalUtil.computeDistanceBetween(startLatLng, cache.postedCoordinates.toLatLng())
                footerText1.text = FormatUtils.formatDistance(footerText1.context, distance, true)

            }
            footerText1.isEnabled = !disabled

            // right footer
            with(ImageUtils.getTintedVectorDrawable(headerText0.context.resources, R.drawable.ic_list_item_tb, null, iconTintColor)) {
                // Non-physical cache types hide the trackable count entirely.
                if (type.isNonPhysical) {
                    footerText2.visibility = View.GONE
                } else {
                    footerText2.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null)
                    footerText2.text = cache.trackableCount.toString()
                    footerText2.visibility = View.VISIBLE
                }
            }
            footerText2.isEnabled = !disabled

        }
    }

    /**
     * Used when rows are created in code, as the list adapter does with the parent's context.
     */
    constructor(context: Context) : this(context, null)
}
