/*
 * Builds the breakout section of the cache details overview: a vertical stack of tappable rows for
 * description, activity, campaigns, attributes, photos, trackables and waypoints. createView
 * inflates the empty container, and bindViewHolder clears it and adds the rows in a fixed order.
 * For each row, bindViewHolder picks a plain row or a footnote row depending on whether there is
 * summary text to show. Every row's click calls a callback held on the BreakoutSectionModel, so
 * the section only renders and forwards taps. The two binding extension functions at the end fill
 * in the icon, label and footnote of a single row.
 */
package com.pridetix.geocaching.intro.geocachedetails.overviewitems

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import cachetype.excludesTrackables
import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.GeocacheAttributesActivity
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.CampaignMetadata
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasureSummary
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocachedetails.OverviewAdapter
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.attributeMetadata
import com.pridetix.geocaching.intro.util.HintImageUtil
import com.pridetix.geocaching.intro.util.addChildView
import com.pridetix.geocaching.intro.util.descriptionText
import com.pridetix.geocaching.intro.util.formatLogDate
import databinding.CacheDetailsBreakoutFootnoteItemBinding
import databinding.CacheDetailsBreakoutItemBinding
import databinding.CacheDetailsBreakoutSectionBinding
import overview.BreakoutSectionModel

/**
 * The constructor context is used only by createView; rows built during binding use the holder
 * view's own context.
 */
class CacheDetailsBreakoutSection(val context: Context, model: BreakoutSectionModel) :
    OverviewAdapter.OverviewItem<BreakoutSectionModel>(model) {

    override fun bindViewHolder(holder: OverviewAdapter.OverviewItemHolder) {
        holder.itemView.let { v ->
            v as LinearLayout

            // Holders are reused, so the container is emptied first; without this every rebind
            // would append a second copy of all rows.
            v.removeAllViews()

            val inflater = LayoutInflater.from(v.context)

            // Computed once and used both for the blank check and, cut down, as the footnote text.
            val description = descriptionText(model.geocache)

            v.addChildView {
                // A blank description gives a greyed-out plain row, but its click listener is
                // still attached.
                if (description.isBlank()) {
                    CacheDetailsBreakoutItemBinding.inflate(inflater, v, false).apply {
                        bindItem(false, R.drawable.cache_details_desc, R.string.description)
                    }.apply {
                        root.setOnClickListener { model.onDescriptionClick.invoke() }
                    }.root
                } else {
                    CacheDetailsBreakoutFootnoteItemBinding.inflate(inflater, v, false).apply {
                        // Only the first 250 characters are shown, so a 1000-character description
                        // gives a 250-character footnote.
                        bindItemWithFootnote(R.drawable.cache_details_desc, R.string.description, description.take(250))
                    }.apply {
                        root.setOnClickListener { model.onDescriptionClick.invoke() }
                    }.root
                }
            }

            v.addChildView {
                val context = v.context
                val logs = model.geocache.geocacheLogs
                if (logs.isEmpty()) {
                    CacheDetailsBreakoutItemBinding.inflate(inflater, v, false).apply {
                        bindItem(false, R.drawable.cache_details_activity, R.string.activity)
                    }.apply {
                        root.setOnClickListener { model.onActivityClick.invoke() }
                    }.root
                } else {
                    // The first entry of geocacheLogs supplies the footnote; the list is not
                    // sorted here.
                    val recentLog = logs.first()


                    // The log type id maps to a GeocacheLogType and then to its display name,
                    // which goes into the user_action_with_date string together with the formatted
                    // log date.
                    val footNote = context.getString(R.string.user_action_with_date,
                        context.getString(GeocacheLogTypeMetadata.fromLogType(GeocacheLogType.fromId(recentLog.logTypeId)).nameResId),
                        formatLogDate(recentLog.loggedDate, context))


                    CacheDetailsBreakoutFootnoteItemBinding.inflate(inflater, v, false).apply {
                        bindItemWithFootnote(
                            R.drawable.cache_details_activity, R.string.activity,
                            footNote)
                    }.apply {
                        root.setOnClickListener { model.onActivityClick.invoke() }
                    }.root
                }
            }

            // Campaign rows appear only while this flag is on, with one row per campaign in model
            // order.
            if (LaunchDarkly.isFlagEnabled(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020)) {
                model.campaigns.forEach { campaign ->
                    v.addChildView {
                        // Every campaign row uses the same icon and title from CampaignMetadata;
                        // the rows differ only in their treasure footnote and in the campaign
                        // passed to the click callback.
                        val ciMetadata = CampaignMetadata
                        // The two branches give different binding types, so only their shared root
                        // property is used below.
                        val binding = if (campaign.treasures.isEmpty()) {
                            CacheDetailsBreakoutItemBinding.inflate(inflater, v, false).apply {
                                bindItem(false, ciMetadata.iconRes, ciMetadata.titleRes)
                            }
                        } else {
                            CacheDetailsBreakoutFootnoteItemBinding.inflate(inflater, v, false).apply {
                                bindItemWithFootnote(
                                    ciMetadata.iconRes, ciMetadata.titleRes,
                                    treasureSummary(campaign.treasures, context)
                                )
                            }
                        }
                        binding.root.apply {
                            setOnClickListener { model.onCampaignClick.invoke(campaign) }
                        }
                    }
                }
            }

            // The attribute summary takes the first five displayed attributes and joins their on
            // or off texts with the default comma separator; seven displayed attributes would show
            // only the first five labels.
            val atts = GeocacheAttributesActivity.displayedAttributes(model.geocache.attributes).take(5)
                .joinToString { att ->
                    with(attributeMetadata(Attribute.fromId(att.id))) { if (att.isOn) context.getString(onTextRes) else context.getString(offTextRes) }
                }
            v.addChildView {
                // No displayed attributes gives an empty string, which selects the greyed-out
                // plain row.
                if (atts.isBlank()) {
                    CacheDetailsBreakoutItemBinding.inflate(inflater, v, false).apply {
                        bindItem(false, R.drawable.cache_details_info, R.string.attributes)
                    }.apply {
                        root.setOnClickListener { model.onAttributesClick.invoke() }
                    }.root
                } else {
                    CacheDetailsBreakoutFootnoteItemBinding.inflate(inflater, v, false).apply {
                        bindItemWithFootnote(
                            R.drawable.cache_details_info, R.string.attributes,
                            atts
                        )
                    }.apply {
                        root.setOnClickListener { model.onAttributesClick.invoke() }
                    }.root
                }
            }

            v.addChildView {
                val images = model.geocache.images
                when {
                    // The spoiler footnote is shown only when the model asks for the warning and
                    // at least one image's description or name is flagged as a spoiler.
                    model.showSpoilerWarning && images.any { HintImageUtil.isSpoiler(it.description, it.name) } ->
                        CacheDetailsBreakoutFootnoteItemBinding.inflate(inflater, v, false).apply {
                            val footNote = context.getString(R.string.contains_spoilers)
                            bindItemWithFootnote(
                                R.drawable.cache_details_photos, R.string.photos_v2,
                                footNote
                            )
                        }.apply {
                            root.setOnClickListener { model.onPhotosClick.invoke() }
                        }.root
                    else ->
                        CacheDetailsBreakoutItemBinding.inflate(inflater, v, false)
                            .apply {
                                // Without a spoiler footnote, the photos row is enabled only when
                                // the cache has images.
                                bindItem(!images.isNullOrEmpty(), R.drawable.cache_details_photos, R.string.photos_v2)
                            }.apply {
                                root.setOnClickListener { model.onPhotosClick.invoke() }
                            }.root
                }

            }

            // The trackables row is left out entirely for cache types that exclude trackables;
            // when present it is always enabled.
            if (!model.geocache.type.excludesTrackables())
            {
                v.addChildView {
                    CacheDetailsBreakoutItemBinding.inflate(inflater, v, false).apply {
                        bindItem(true, R.drawable.cache_details_trackable, R.string.trackables)
                    }.apply {
                        root.setOnClickListener { model.onTrackablesClick.invoke() }
                    }.root
                }
            }

            // The waypoints row is always added, always enabled, and always last.
            v.addChildView {
                CacheDetailsBreakoutItemBinding.inflate(inflater, v, false).apply {
                    bindItem(true, R.drawable.cache_details_waypoints, R.string.waypoints)
                }.apply {
                    root.setOnClickListener { model.onWaypointsClick.invoke() }
                }.root
            }


        }
    }

    override fun createView(parent: ViewGroup): View {
        // Inflated without attaching, so the adapter adds the returned view to the parent.
        return CacheDetailsBreakoutSectionBinding.inflate(LayoutInflater.from(context), parent, false).root
    }

    // Icon and label share the enabled state so empty sections appear greyed out
    fun CacheDetailsBreakoutItemBinding.bindItem(enabled: Boolean,
        @DrawableRes icon: Int,
        labelResId: Int): CacheDetailsBreakoutItemBinding {
        with(this) {
            // The drawable is built from the row's own resources with no theme.
            this.iconImage.setImageDrawable(
                VectorDrawableCompat.create(root.resources, icon, null))
            this.iconImage.isEnabled = enabled

            this.labelText.setText(labelResId)
            this.labelText.isEnabled = enabled
        }
        // Returns the receiver, so the call can be chained, although the callers here use apply.
        return this
    }

    /**
     * Unlike bindItem, this sets no enabled state; callers use footnote rows only when they have
     * text to show.
     */
    fun CacheDetailsBreakoutFootnoteItemBinding.bindItemWithFootnote(icon: Int, labelResId: Int,
                                           footNoteText: String): CacheDetailsBreakoutFootnoteItemBinding {
        with(this) {
            this.iconImage.setImageDrawable(
                VectorDrawableCompat.create(root.resources, icon, null))
            this.labelText.setText(labelResId)
            this.footnote.text = footNoteText
        }
        return this
    }


}
