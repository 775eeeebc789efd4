/*
 * Shows a campaign preview screen: a banner with an item count and the campaign's start date. A
 * view model, built by an injected factory, loads data for the campaign id from the navigation
 * arguments. It publishes a gameboard flow and a preview flow, and this fragment renders each
 * flow's state into the binding. The fragment runs everything behind the
 * DISPLAY_SUMMER_CAMPAIGN_2020 flag; when the flag is off, nothing is loaded and the views keep
 * their layout defaults.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.BannerState as GameboardEvent
import com.pridetix.geocaching.intro.util.FormatUtils as DateFormatUtil
import app.ui.binding.DigitalTreasureCampaignPreviewBinding
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.BannerValues as ItemCountState
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview.DigitalTreasureCampaignPreviewFragmentArgs as UpsellContent
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview.DigitalTreasureCampaignPreviewState as PreviewEvent
import java.util.Date
import javax.inject.Inject

class DigitalTreasureCampaignPreviewFragment : BaseFragment() {

    /**
     * Assigned by the inject call in onCreateView. This must happen before viewModel is first read
     * in onViewCreated, because the viewModels delegate asks for the factory on that first read.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    private val navArgs: UpsellContent by navArgs()
    private val viewModel: DigitalTreasureCampaignPreviewVM by viewModels { vmFactory }

    private lateinit var binding: DigitalTreasureCampaignPreviewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        AppComponentProvider.component().inject(this)

        binding = DigitalTreasureCampaignPreviewBinding.inflate(inflater, container, false)

        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.wonders_of_the_world_title))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020)) {
            // The debug promo date is passed only when the debug promo is enabled; otherwise 0 is
            // sent.
            viewModel.loadCampaigns(
                navArgs.campaignId,
                viewModel.isDebugPromoEnabled,
                if (viewModel.isDebugPromoEnabled) {
                    viewModel.debugPromoDate
                } else {
                    0
                }
            )

            // Only HasValues changes the screen; Indeterminate and HasEnded leave the banner as it
            // was.
            observe(viewModel.gameboardFlow) {
                when (it) {
                    is GameboardEvent.HasValues -> showItemCount(it.bannerValues)
                    is GameboardEvent.Indeterminate, is GameboardEvent.HasEnded -> {
                    }
                }
            }
            // Loading shows nothing, and the start date text is filled only once Started arrives.
            observe(viewModel.previewFlow) {
                when (it) {
                    is PreviewEvent.Started -> showStartDate(it.startDate)
                    PreviewEvent.Loading -> {
                    }
                }
            }
        }
    }

    /**
     * The state holds resource ids. endingText is a plural whose quantity and format argument are
     * both numberString, and beginningText wraps the result. For example, a numberString of 3
     * selects the plural form for 3, which is then placed into the beginning template.
     */
    private fun showItemCount(state: ItemCountState) {
        val countText = binding.campaignBanner.campaignBanner
        val countString = countText.resources.getQuantityString(
            state.endingText, state.numberString, state.numberString
        )

        countText.text = getString(state.beginningText, countString)
        // The banner is made visible only here, so it stays in its layout state until values
        // arrive.
        countText.visibility = View.VISIBLE
    }

    /**
     * The same date is formatted twice: once as month name, day and year, and once as a 24-hour
     * time.
     */
    private fun showStartDate(date: Date) {
        binding.startDateText.text = getString(
            R.string.campaign_begins_when,
            DateFormatUtil.formatDateWithPattern(date, "MMMM dd, yyyy"),
            DateFormatUtil.formatDateWithPattern(date, "HH:mm")
        )
    }

    companion object
}
