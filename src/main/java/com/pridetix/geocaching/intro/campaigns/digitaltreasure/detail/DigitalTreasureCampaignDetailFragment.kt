/*
 * Shows the detail screen for one digital treasure, built from navigation arguments. Its name,
 * level, description and icon come from TreasureTypeMapper data looked up by treasureId, while
 * counts, lock state and caller come from the arguments. onCreateView must run first, since it
 * assigns the binding that onViewCreated fills in. The lock state, the counts and the caller
 * decide whether a collect banner, a lock overlay or a campaign home button is shown.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.ui.binding.DigitalTreasureDetailBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasuredata.TreasureTypeMapper
import com.pridetix.geocaching.intro.fragments.BaseFragment
import kotlin.LazyThreadSafetyMode

class DigitalTreasureCampaignDetailFragment : BaseFragment() {
    private lateinit var binding: DigitalTreasureDetailBinding

    val navArgs: DigitalTreasureCampaignDetailFragmentArgs by navArgs()

    /**
     * Resolved once on first use in onCreateView and reused in onViewCreated; NONE skips locking,
     * as both reads happen in lifecycle callbacks.
     */
    private val title: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(TreasureTypeMapper.staticDataFor(navArgs.treasureId).getName())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DigitalTreasureDetailBinding.inflate(inflater, container, false)
        (activity as AppCompatActivity).supportActionBar?.apply {
            this.title = this@DigitalTreasureCampaignDetailFragment.title
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // isComplete takes the value of isLocked, so the banner branch needs an unlocked treasure.
        val isComplete = navArgs.isLocked
        // Opened from the campaign index with treasures still left to collect
        if (!isComplete &&
            navArgs.countCollected < navArgs.countNeeded &&
            navArgs.fromFragment == CAMPAIGN_INDEX_DEST_NAME
        ) {
            // For example, unlocked with 3 of 10 collected and opened from the campaign index, the
            // banner shows and the overlay is hidden. Unlocked with 10 of 10, or opened from
            // elsewhere, neither view is changed here.
            binding.campaignBanner.campaignBanner.apply {
                isVisible = true
                text = getString(R.string.log_to_collect)
            }
            // isInvisible hides the overlay but keeps its layout space.
            binding.lockOverlay.isInvisible = true
        } else if (navArgs.isLocked) {
            binding.lockOverlay.isVisible = true
        }

        binding.digitalTreasureTitle.text = title
        binding.digitalTreasureLevel.text = getString(TreasureTypeMapper.staticDataFor(navArgs.treasureId).level.title)
        binding.digitalTreasureDescription.text = getString(TreasureTypeMapper.staticDataFor(navArgs.treasureId).description)
        binding.digitalTreasureIcon.setImageDrawable(
            VectorDrawableCompat.create(
                resources,
                TreasureTypeMapper.staticDataFor(navArgs.treasureId).image,
                null
            )
        )
        // Fills countCollected, then countNeeded, in order, for example 3 and 10.
        binding.digitalTreasureCollected.text = getString(R.string.collected_count).format(
            navArgs.countCollected,
            navArgs.countNeeded
        )

        // The flag only picks which template is used; both receive the same wonders title as their
        // argument.
        binding.treasureTypeInstructions.text = getString(
            if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_WOW_CAMPAIGN_PART_2)) {
                R.string.campaign_next_step_formatted_v2
            } else {
                R.string.campaign_next_step_formatted
            },
            getString(R.string.wonders_of_the_world_title)
        )
        if (navArgs.fromFragment == CAMPAIGN_INDEX_DEST_NAME) {
                binding.campaignHomeCta.apply {
                    val wowTitle = getString(R.string.wonders_of_the_world_title)
                    text = getString(R.string.wow_home_cta_formatted, wowTitle)
                    isVisible = true
                    // Finds the nav controller from the button itself and opens the campaign host
                    // for this campaignId.
                    setOnClickListener {
                        Navigation.findNavController(this).navigate(
                            CampaignDetailDirections.toCampaignNavHost(navArgs.campaignId)
                        )
                    }
                }
        }
    }

    companion object
}

/**
 * Must equal the fromFragment value that callers pass, or the banner and home button never show.
 */
private const val CAMPAIGN_INDEX_DEST_NAME = "CampaignIndexFragment"
