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
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import d7.DigitalTreasureCampaignDetailArgs
import kotlin.LazyThreadSafetyMode
import s7.DigitalTreasureCampaignDetailBinding
import z6.BaseFragment
import b7.TreasureTypeMapper

class DigitalTreasureCampaignDetailFragment : BaseFragment() {
    private lateinit var binding: DigitalTreasureCampaignDetailBinding

    val navArgs: DigitalTreasureCampaignDetailArgs by navArgs()

    /**
     * Built on first use, after the fragment is attached, because getString needs a context. It is
     * read only on the main thread, so no locking.
     */
    private val title: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(TreasureTypeMapper.forType(navArgs.treasureType).titleRes)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached to the container here; the fragment manager adds the returned root itself.
        binding = DigitalTreasureCampaignDetailBinding.inflate(inflater, container, false)
        (activity as AppCompatActivity).supportActionBar?.apply {
            // The qualified this is needed: inside apply, a bare title would be the action bar's
            // own title, not this property.
            this.title = this@DigitalTreasureCampaignDetailFragment.title
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val isComplete = navArgs.isCollected
        // Opened from the campaign index with treasures still left to collect
        if (!isComplete &&
            navArgs.collectedCount < navArgs.totalCount &&
            navArgs.sourceScreen == CAMPAIGN_INDEX_DEST_NAME
        ) {
            binding.logToCollectBanner.bannerText.apply {
                isVisible = true
                text = getString(R.string.log_to_collect)
            }
            // Invisible rather than gone, so the checkmark keeps its layout space.
            binding.collectedCheckmark.isInvisible = true
        } else if (navArgs.isCollected) {
            binding.collectedCheckmark.isVisible = true
        }

        binding.titleText.text = title
        binding.categoryText.text = getString(TreasureTypeMapper.forType(navArgs.treasureType).category.nameRes)
        binding.descriptionText.text = getString(TreasureTypeMapper.forType(navArgs.treasureType).descriptionRes)
        binding.treasureImage.setImageDrawable(
            VectorDrawableCompat.create(
                resources,
                TreasureTypeMapper.forType(navArgs.treasureType).imageRes,
                null
            )
        )
        // Fills collectedCount, then totalCount, in order, for example 3 and 10.
        binding.collectedCountText.text = getString(R.string.collected_count).format(
            navArgs.collectedCount,
            navArgs.totalCount
        )

        // The flag only picks the template. Both templates take the wonders title as their one
        // argument.
        binding.nextStepText.text = getString(
            if (LaunchDarkly.n.x(LaunchDarklyFlag.DISPLAY_WOW_CAMPAIGN_PART_2)) {
                R.string.campaign_next_step_formatted_v2
            } else {
                R.string.campaign_next_step_formatted
            },
            getString(R.string.wonders_of_the_world_title)
        )
        if (navArgs.sourceScreen == CAMPAIGN_INDEX_DEST_NAME) {
                binding.homeCta.apply {
                    val wowTitle = getString(R.string.wonders_of_the_world_title)
                    text = getString(R.string.wow_home_cta_formatted, wowTitle)
                    isVisible = true
                    setOnClickListener {
                        Navigation.findNavController(this).navigate(
                            CampaignBannerState.actionToCampaign(navArgs.campaignId)
                        )
                    }
                }
        }
    }

    companion object
}

/**
 * Must equal the sourceScreen value that callers pass, or the banner and home button never show.
 */
private const val CAMPAIGN_INDEX_DEST_NAME = "CampaignIndexFragment"
