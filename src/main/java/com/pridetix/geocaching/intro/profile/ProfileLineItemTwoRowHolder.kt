/*
 * Binds a two-row profile list row (icon, title, footnote) for campaign items, choosing content
 * and click target by campaign kind. Marketing campaigns get a base64-decoded icon, title and
 * subtitle, and open a web view. Digital treasure campaigns get a fixed icon, a resolved title and
 * a date range, and open their own nav host. The constraints captured at construction are
 * reapplied whenever the footnote shows, so a recycled row undoes any earlier re-centering.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.navigation.findNavController
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.campaign.WowResolver
import com.pridetix.geocaching.intro.campaign.buildDateRangeString
import com.pridetix.geocaching.intro.databinding.ProfileLineitemDoubleRowBinding
import com.pridetix.geocaching.intro.prefs.DebugSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.currentOrDebugDigitalTreasureCampaignTime
import com.pridetix.geocaching.intro.util.decodeBase64Bitmap

class ProfileLineItemTwoRowHolder(var binding: ProfileLineitemDoubleRowBinding
) : ProfileLineItemHolder(binding.root), DebugSharedPrefs {

    /**
     * Passed to the date-range builder as well as serving the DebugSharedPrefs members.
     */
    override val prefContext: Context = binding.root.context

    // The row's constraints as inflated, before any re-centering of the title.
    private val originalConstraints = ConstraintSet().apply {
        // Captured once at construction, before any bind can alter the layout; the cast throws if
        // the row's root is not a ConstraintLayout.
        clone(binding.root as ConstraintLayout)
    }

    /**
     * Only campaign items of the two known kinds are bound; any other item leaves the row showing
     * whatever it was last bound to.
     */
    override fun bind(item: ProfileItem) {

        if (item is ProfileItem.CampaignItem) {
            val header = item.campaign
            if (header is CampaignType.MarketingCampaignLineItem) {
                val icon = header.campaign.icon
                binding.icon.setImageBitmap(icon.decodeBase64Bitmap())
                binding.text.text = header.campaign.title
                binding.footnote.text = header.campaign.subtitle
                // A recycled row may have had its footnote hidden and its title re-centered.
                binding.footnote.visibility = View.VISIBLE
                originalConstraints.applyTo(binding.root as ConstraintLayout)
                // The listener captures this bind's campaign and replaces the one from any earlier
                // bind.
                binding.root.setOnClickListener {
                    it.findNavController().navigate(
                        CurrentUserProfileFragmentDirections.toCampaignWebView(
                            trackingId = header.campaign.trackingId,
                            analyticsScreen = "Profile",
                            gtsLink = header.campaign.gtsLink
                        )
                    )
                }
            } else if (header is CampaignType.DigitalTreasureCampaignLineItem) {
                binding.icon.setImageResource(R.drawable.wow_campaign_icon)
                binding.text.setText(
                    WowResolver.campaignTitleRes(header.campaign.campaignId))
                // Uses either the current time or a debug override from DebugSharedPrefs, so debug
                // settings can change which range shows.
                binding.footnote.text =
                    header.campaign.buildDateRangeString(
                        prefContext,
                        currentOrDebugDigitalTreasureCampaignTime()
                    )
                binding.root.apply {
                    if (binding.footnote.text.isBlank()) {
                        binding.footnote.visibility = View.GONE
                        // Without a footnote, center the title vertically in the row
                        val constraintSet = ConstraintSet()
                        // Clones the live layout and pins the title's top and bottom to the
                        // parent; ConstraintLayout then centers it between them at its default
                        // bias.
                        constraintSet.clone(binding.root as ConstraintLayout)
                        constraintSet.connect(
                            binding.text.id,
                            ConstraintSet.BOTTOM,
                            binding.root.id,
                            ConstraintSet.BOTTOM
                        )
                        constraintSet.connect(
                            binding.text.id,
                            ConstraintSet.TOP,
                            binding.root.id,
                            ConstraintSet.TOP
                        )
                        constraintSet.applyTo(binding.root as ConstraintLayout)
                    } else {
                        binding.footnote.visibility = View.VISIBLE
                        // Restores the inflated constraints in case this recycled row was centered
                        // by an earlier blank-footnote bind.
                        originalConstraints.applyTo(binding.root as ConstraintLayout)
                    }
                    // Inside apply, so both the listener and findNavController act on the row's
                    // root view.
                    setOnClickListener {
                        findNavController().navigate(
                            CurrentUserProfileFragmentDirections.toDigitalTreasureCampaignNavHost(
                                header.campaign.campaignId
                            )
                        )
                    }
                }
            }
        }
    }
}
