/*
 * Rebuilds the cache-details breakout section as a vertical list of tappable rows on each bind:
 * description, latest activity, campaign rows when a feature flag is on, attributes, photos,
 * trackables for physical cache types, and waypoints. createDefaultView inflates an empty
 * container, and bindViewHolder clears it and then adds every row again from the bound model. A
 * row with nothing to preview uses the one-line layout, usually greyed out. A row with content
 * uses the two-line layout with a footnote preview. Each row's tap is sent to a callback on the
 * model.
 */
package com.pridetix.geocaching.intro.geocachedetails.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.ViewDataBinding
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.GeocacheAttributesActivity
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasureSummary
import com.pridetix.geocaching.intro.databinding.IncludeItem1xRowBinding
import com.pridetix.geocaching.intro.databinding.IncludeItem2xRowBinding
import com.pridetix.geocaching.intro.databinding.ViewCacheBreakoutSectionBinding
import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlag
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlagStore
import com.pridetix.geocaching.intro.types.AttributeMetadata
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.addView
import com.pridetix.geocaching.intro.util.formatDescription
import geocache.log.GeocacheLogType

class CacheDetailsBreakoutSection(
    val context: Context,
    model: CacheDetailsBreakoutModel
) : LifecycleItemAdapter.Item<CacheDetailsBreakoutModel>(model) {

    /**
     * Fills a one-line row and returns the same binding so it can be chained after inflate. When
     * enabled is false, only the icon and text are greyed out, not the row root. The vector icon
     * is loaded with resources from root cast to ViewGroup, so this throws if the layout root is
     * not a ViewGroup.
     */
    fun IncludeItem1xRowBinding.setUp(
        enabled: Boolean,
        @DrawableRes iconResId: Int,
        @StringRes textResId: Int
    )
            : IncludeItem1xRowBinding {
        icon.apply {
            setImageDrawable(
                VectorDrawableCompat.create((root as ViewGroup).resources, iconResId, null
                )
            )
            isEnabled = enabled
        }
        text.apply {
            setText(textResId)
            isEnabled = enabled
        }
        return this
    }

    /**
     * Fills a two-line row with an icon, a title from resources and free-form footnote text. It
     * has no enabled flag, so these rows always look enabled.
     */
    fun IncludeItem2xRowBinding.setUp(
        @DrawableRes iconResId: Int,
        @StringRes textResId: Int,
        footNoteText: String
    )
            : IncludeItem2xRowBinding {
        icon.setImageDrawable(VectorDrawableCompat.create((root as ViewGroup).resources, iconResId, null))
        subtitle.setText(textResId)
        footnote.setText(footNoteText)
        return this
    }

    /**
     * attachToRoot is false because the adapter attaches the view itself. bindViewHolder casts
     * itemView to LinearLayout, so this layout's root must be one.
     */
    override fun createDefaultView(parent: ViewGroup): View {
        return ViewCacheBreakoutSectionBinding.inflate(LayoutInflater.from(context), parent, false)
            .root
    }

    override fun bindViewHolder(holder: LifecycleItemAdapter.ViewHolder) {
        val root = holder.itemView as LinearLayout
        // Holders are recycled, so the old rows must be removed first; without this each rebind
        // would append a duplicate set of rows.
        root.removeAllViews()
        val inflater = LayoutInflater.from(root.context)

        // A blank description gives a greyed one-line row. Otherwise the footnote shows at most
        // the first 250 characters, so a 600-character description previews 250.
        val optionalDescription = data.cache.formatDescription()
        root.addView {
            val binding: ViewDataBinding
            if (optionalDescription.isBlank()) {
                binding = IncludeItem1xRowBinding.inflate(inflater, root, false).setUp(false, R.drawable.ico_cd_desc, R.string.description)
            } else {
                binding = IncludeItem2xRowBinding.inflate(inflater, root, false).setUp(R.drawable.ico_cd_desc, R.string.description, optionalDescription.take(250))
            }
            // The listener sits on the row root, which setUp never disables, so tapping a greyed
            // row still calls onDescriptionClick.
            binding.root.apply { setOnClickListener { data.onDescriptionClick() } }
        }

        root.addView {
            val binding: ViewDataBinding
            if (data.cache.geocacheLogs.isEmpty()) {
                binding = IncludeItem1xRowBinding.inflate(inflater, root, false).setUp(false, R.drawable.ico_cd_activity, R.string.activity)
            } else {
                // Takes the final element of geocacheLogs; which log that is depends on the list's
                // order.
                val logInfo = data.cache.geocacheLogs.last()
                // Falls back to the plain visit date when the ISO date yields no text
                val formattedDate = FormatUtils.formatIsoLocalDate(root.context, logInfo.visitDateIso).let {
                    if (it.isEmpty()) FormatUtils.formatDate(root.context, logInfo.visitDate) else it
                }
                // Fills the user_action_with_date format with the log type's display name and the
                // chosen date.
                val activityFootnote = root.context.getString(
                    R.string.user_action_with_date,
                    root.context.getString(GeocacheLogTypeMetadata.fromType(GeocacheLogType.fromId(logInfo.logType.logTypeId)).logNameRes),
                    formattedDate)
                binding = IncludeItem2xRowBinding.inflate(inflater, root, false).setUp(R.drawable.ico_cd_activity, R.string.activity, activityFootnote)
            }
            binding.root.apply { setOnClickListener { data.onActivityClick() } }
        }

        // SUMMER CAMPAIGN 2020
        if (FeatureFlagStore.isFeatureFlagOn(FeatureFlag.DISPLAY_SUMMER_CAMPAIGN_2020)) {
            // Adds one row per campaign entry, in list order. An entry with no treasures gets a
            // greyed row; otherwise the footnote is its treasure summary.
            data.campaigns.forEach { campaignIdAndGeocacheTreasures ->
                root.addView {
                    val binding: ViewDataBinding
                    if (campaignIdAndGeocacheTreasures.treasuresInGeocache.isEmpty()) {
                        binding = IncludeItem1xRowBinding.inflate(inflater, root, false).setUp(false, R.drawable.wow_campaign_icon, R.string.wonders_of_the_world_title)
                    } else {
                        binding = IncludeItem2xRowBinding.inflate(inflater, root, false).setUp(R.drawable.wow_campaign_icon, R.string.wonders_of_the_world_title, treasureSummary(campaignIdAndGeocacheTreasures.treasuresInGeocache, context))
                    }
                    binding.root.apply { setOnClickListener { data.onDigitalTreasureCampaignClick(campaignIdAndGeocacheTreasures) } }
                }
            }
        }

        // Keeps at most the first five filtered attributes and labels each by whether it applies,
        // joined with joinToString's default ", " separator. Seven filtered attributes still show
        // five labels, and none gives an empty string, which leads to the greyed row below.
        val attributesFootnote = GeocacheAttributesActivity.filterAttributes(data.cache.attributes).take(5).joinToString {
            with(AttributeMetadata.fromAttribute(it.attribute)) {
                context.getString(
                    if (it.isApplicable) applicableLabelRes
                    else notApplicableLabelRes
                )
            }
        }

        root.addView {
            val binding: ViewDataBinding
            if (attributesFootnote.isBlank()) {
                binding = IncludeItem1xRowBinding.inflate(inflater, root, false).setUp(false, R.drawable.ico_cd_info, R.string.attributes)
            } else {
                binding = IncludeItem2xRowBinding.inflate(inflater, root, false).setUp(R.drawable.ico_cd_info, R.string.attributes, attributesFootnote)
            }
            binding.root.apply { setOnClickListener { data.onAttributesClick() } }
        }


        root.addView {
            // Photos are enabled only when images is non-null and non-empty. It never shows a
            // preview footnote.
            IncludeItem1xRowBinding.inflate(inflater, root, false).setUp(!data.cache.images.isNullOrEmpty(), R.drawable.ico_cd_photos, R.string.photos_v2)
                .root
                .apply { setOnClickListener { data.onPhotosClick() } }
        }

        // For non-physical cache types the trackables row is left out entirely rather than greyed
        // out.
        if (!LegacyGeocache.GeocacheType.isNonPhysicalTypeId(data.cache.geocacheType.id)) {
            root.addView {
                IncludeItem1xRowBinding.inflate(inflater, root, false).setUp(true, R.drawable.ico_cd_tb, R.string.trackables)
                    .root
                    .apply { setOnClickListener { data.onTrackablesClick() } }
            }
        }

        // Waypoints is always added and always enabled, whatever the cache holds.
        root.addView {
            IncludeItem1xRowBinding.inflate(inflater, root, false).setUp(true, R.drawable.ico_cd_wpts, R.string.waypoints)
                .root
                .apply { setOnClickListener { data.onWaypointsClick() } }
        }

    }
}
