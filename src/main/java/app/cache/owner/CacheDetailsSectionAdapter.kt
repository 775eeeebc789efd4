/*
 * Fills one cache-details section with a vertical stack of tappable rows built from
 * CacheDetailsData. bind clears the LinearLayout and then adds rows in a fixed order: description,
 * past logs, attributes, photos, trackables and waypoints. Trackables are skipped for non-physical
 * cache types. Each row is either a header-only ItemRowBinding, whose enabled state shows whether
 * there is content, or a variant with a foot note text. Every row's click goes to a matching
 * callback on data.
 */
package app.cache.owner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.icons.isNonPhysical
import app.ui.binding.CacheBreakoutSectionBinding
import app.databinding.IncludeItem2xRowBinding
import app.ui.binding.FootNoteWithLogsBinding
import app.ui.binding.ItemRowBinding
import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.GeocacheAttributesActivity.Companion.filterKnownAttributes
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter
import com.pridetix.geocaching.intro.network.api.geocaches.AttributedState
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.fromAttribute
import com.pridetix.geocaching.intro.util.addInflatedView
import com.pridetix.geocaching.intro.util.combinedDescription
import com.pridetix.geocaching.intro.util.FormatUtils

/**
 * The view from createView has to be a LinearLayout, because bind casts holder.itemView to one
 * before adding rows.
 */
class CacheDetailsSectionAdapter(
  private val context: Context,
  model: CacheDetailsData
) : MixedContentAdapter.SectionItem<CacheDetailsData>(model) {

  override fun bind(holder: MixedContentAdapter.ItemViewHolder) {
    // A reused view still holds the rows from an earlier bind, so clearing first stops each bind
    // from adding a second set below them.
    val itemLayout = (holder.itemView as LinearLayout).apply { removeAllViews() }
    val inflater = LayoutInflater.from(itemLayout.context)

    val description = data.cache.combinedDescription()

    itemLayout.addInflatedView {
      buildDescriptionItem(description, inflater, itemLayout, it)
    }
    itemLayout.addInflatedView {
      buildLogsItem(itemLayout, inflater, it)
    }
    // Only known attributes are kept, at most five, joined with the default ", " separator. Three
    // attributes give "A, B, C"; none give an empty string, which buildAttributesItem turns into a
    // disabled header.
    val attributesSummary = data.cache.attributes.filterKnownAttributes()
      .take(5)
      .joinToString { attribute -> formatAttribute(attribute) }
    itemLayout.addInflatedView {
      buildAttributesItem(
        attributesSummary,
        inflater,
        itemLayout,
        it
      )
    }
    itemLayout.addInflatedView {
      buildPhotosItem(inflater, itemLayout, it)
    }

    // For non-physical cache types the trackables row is left out entirely, so the section has
    // five rows instead of six.
    if (!data.cache.getCacheType().isNonPhysical) {
      itemLayout.addInflatedView {
        buildTrackablesItem(inflater, itemLayout, it)
      }
    }

    itemLayout.addInflatedView {
      buildWaypointsItem(inflater, itemLayout, it)
    }
  }

  override fun createView(parent: ViewGroup): View {
    val binding = CacheBreakoutSectionBinding.inflate(LayoutInflater.from(context), parent, false)
    return binding.root
  }

  /**
   * "description" section item; shows the start of the description as a foot note when there is one
   */
  private fun buildDescriptionItem(
    description: String,
    inflater: LayoutInflater,
    itemLayout: LinearLayout,
    parent: ViewGroup
  ): View {
    // A blank combined description gives a header-only row, enabled only when longDescription has
    // text. Otherwise the foot note shows the first 250 characters, so a 600-character description
    // shows characters 0 to 249.
    val binding = if (description.isBlank()) {
      val hasLongDescription = data.cache.longDescription.isNotEmpty()
      ItemRowBinding.inflate(inflater, itemLayout, false)
        .bindHeader(hasLongDescription, R.drawable.cache_details_desc, R.string.description)
    } else {
      IncludeItem2xRowBinding.inflate(inflater, itemLayout, false).bindFootNote(
        R.drawable.cache_details_desc,
        R.string.description,
        description.take(250)
      )
    }
    return binding.root.also {
      it.setOnClickListener(::onDescriptionClick)
    }
  }

  /**
   * "past logs" section item; shows type and date of the first log when the cache has logs
   */
  private fun buildLogsItem(
    itemLayout: LinearLayout,
    inflater: LayoutInflater,
    parent: ViewGroup
  ): View {
    val context = itemLayout.context
    val binding = if (data.cache.geocacheLogs.isEmpty()) {
      ItemRowBinding.inflate(inflater, itemLayout, false)
        .bindHeader(false, R.drawable.cache_details_activity, R.string.past_logs)
    } else {

      // Only the first entry in geocacheLogs is shown. Its type id is mapped through
      // GeocacheLogTypeMetadata for both the icon and the name, and the message combines that name
      // with the log date formatted as a local date.
      val log = data.cache.geocacheLogs.first()
      @DrawableRes val logIconRes = GeocacheLogTypeMetadata.fromGeocacheLogType(GeocacheLogType.fromId(log.logTypeID)).logIcon
      val actionMessage = context.getString(
        R.string.user_action_with_date,
        context.getString(GeocacheLogTypeMetadata.fromGeocacheLogType(GeocacheLogType.fromId(log.logTypeID)).logNameRes),
        FormatUtils.formatIsoLocalDate(itemLayout.context, log.logDateUtc),
      )

      // With favorites enabled the row also shows the log type icon; otherwise it is a plain foot
      // note with the same message.
      if (data.favoritesEnabled) {
        FootNoteWithLogsBinding.inflate(inflater, itemLayout, false)
          .bindFootNoteWithLogs(R.drawable.cache_details_activity, R.string.past_logs, logIconRes, actionMessage)
      } else {
        IncludeItem2xRowBinding.inflate(inflater, itemLayout, false)
          .bindFootNote(R.drawable.cache_details_activity, R.string.past_logs, actionMessage)
      }
    }

    return binding.root.also {
      it.setOnClickListener(::onLogsClick)
    }
  }

  /**
   * Applicable attributes use their label and non-applicable ones the negated label, both resolved
   * as strings through the context.
   */
  private fun formatAttribute(state: AttributedState): CharSequence {
    val attributeMetadata = fromAttribute(Attribute.fromId(state.id))
    return context.getString(
      if (state.isApplicable) {
        attributeMetadata.label
      } else {
        attributeMetadata.negatedLabel
      }
    )
  }

  /**
   * builds section header ("attributes") and shows sub title ("summary") if attributes exist for the geocache
   */
  private fun buildAttributesItem(
    summary: String,
    inflater: LayoutInflater,
    itemLayout: LinearLayout,
    parent: ViewGroup
  ): View {
    // A blank summary means no known attributes were found, so only a disabled header is shown.
    val binding = if (summary.isBlank()) {
      ItemRowBinding.inflate(inflater, itemLayout, false)
        .bindHeader(false, R.drawable.cache_details_info, R.string.attributes)
    } else {
      IncludeItem2xRowBinding.inflate(inflater, itemLayout, false)
        .bindFootNote(R.drawable.cache_details_info, R.string.attributes, summary)
    }
    return binding.root.also {
      it.setOnClickListener(::onAttributesClick)
    }
  }

  /**
   * "photos_v2" one item section, enabled when the geocache has images
   */
  private fun buildPhotosItem(
    inflater: LayoutInflater,
    itemLayout: LinearLayout,
    parent: ViewGroup
  ): View {
    // The row is enabled only when images is neither null nor empty, but the row and its click
    // listener are added either way.
    val binding = ItemRowBinding.inflate(inflater, itemLayout, false)
      .bindHeader(!data.cache.images.isNullOrEmpty(), R.drawable.cache_details_photos, R.string.photos_v2)
    return binding.root.also {
      it.setOnClickListener(::onPhotosClick)
    }
  }

  /**
   * "trackables" section item
   */
  private fun buildTrackablesItem(
    inflater: LayoutInflater,
    itemLayout: LinearLayout,
    parent: ViewGroup
  ): View {
    // Trackables and waypoints headers are always enabled, whatever the cache holds.
    val binding = ItemRowBinding.inflate(inflater, itemLayout, false)
      .bindHeader(true, R.drawable.cache_details_trackable, R.string.trackables)
    return binding.root.also {
      it.setOnClickListener(::onTrackablesClick)
    }
  }

  /**
   * "waypoints" section item
   */
  private fun buildWaypointsItem(
    inflater: LayoutInflater,
    itemLayout: LinearLayout,
    parent: ViewGroup
  ): View {
    val binding = ItemRowBinding.inflate(inflater, itemLayout, false)
      .bindHeader(true, R.drawable.cache_details_waypoints, R.string.waypoints)
    return binding.root.also { it.setOnClickListener(::onWaypointsClick) }
  }

  /**
   * Sets the icon and the title and gives both the same enabled state, which is how rows without
   * content appear disabled. It returns the receiver so that it can be chained after inflate and
   * its root used.
   */
  fun ItemRowBinding.bindHeader(
    enabled: Boolean,
    @DrawableRes icon: Int,
    @StringRes name: Int,
  ): ItemRowBinding {
    this.icon.apply {
      setImageDrawable(VectorDrawableCompat.create(root.resources, icon, null))
      isEnabled = enabled
    }
    this.text.apply {
      setText(name)
      isEnabled = enabled
    }
    return this
  }

  /**
   * Foot note rows set no enabled state, so they keep whatever the layout defines.
   */
  fun IncludeItem2xRowBinding.bindFootNote(
    @DrawableRes icon: Int,
    @StringRes name: Int,
    footNoteText: String,
  ): IncludeItem2xRowBinding {
    this.icon.setImageDrawable(VectorDrawableCompat.create(root.resources, icon, null))
    this.titleText.setText(name)
    this.footnote.text = footNoteText
    return this
  }

  /**
   * Works like bindFootNote, with a second icon for the log type.
   */
  fun FootNoteWithLogsBinding.bindFootNoteWithLogs(
    @DrawableRes icon: Int,
    @StringRes name: Int,
    @DrawableRes logIcon: Int,
    footNoteText: String,
  ): FootNoteWithLogsBinding {
    this.icon.setImageDrawable(VectorDrawableCompat.create(root.resources, icon, null))
    this.logIcon.setImageDrawable(VectorDrawableCompat.create(root.resources, logIcon, null))
    this.title.setText(name)
    this.footNote.text = footNoteText
    return this
  }

  private fun onDescriptionClick(view: View) {
    data.onDescriptionClick()
  }

  /**
   * A click on the past logs row is reported as onActivityClick.
   */
  private fun onLogsClick(view: View) {
    data.onActivityClick()
  }

  private fun onAttributesClick(view: View) {
    data.onAttributesClick()
  }

  private fun onPhotosClick(view: View) {
    data.onPhotosClick()
  }

  private fun onTrackablesClick(view: View) {
    data.onTrackablesClick()
  }

  private fun onWaypointsClick(view: View) {
    data.onWaypointsClick()
  }

}
