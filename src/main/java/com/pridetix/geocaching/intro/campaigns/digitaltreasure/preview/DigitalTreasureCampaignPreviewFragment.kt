package com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.GameboardEvent
import com.pridetix.geocaching.intro.util.DateFormatUtil
import databinding.DigitalTreasureCampaignPreviewBinding
import itemcount.ItemCountState
import navargs.UpsellContent
import java.util.Date

class DigitalTreasureCampaignPreviewFragment : BaseFragment() {

    /**
     * must be set before viewModel is first used in onViewCreated, or the lazy viewModels lookup
     * throws.
     */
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

        binding = DigitalTreasureCampaignPreviewBinding.inflate(inflater, container, false)

        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.wonders_of_the_world_title))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // with the flag off nothing is loaded or observed, so the screen keeps only its inflated
        // layout.
        if (LaunchDarkly.isEnabled(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020)) {
            viewModel.loadCampaigns(
                navArgs.campaignId,
                viewModel.isDebugPromoEnabled(),
                if (viewModel.isDebugPromoEnabled()) {
                    viewModel.debugPromoDate
                } else {
                    0
                }
            )

            observe(viewModel.gameboardFlow) {
                when (it) {
                    is GameboardEvent.ItemCountChanged -> showItemCount(it.state)
                    is GameboardEvent.Loading, GameboardEvent.Idle -> {
                    }
                }
            }
            observe(viewModel.previewFlow) {
                when (it) {
                    is PreviewEvent.StartDate -> showStartDate(it.date)
                    PreviewEvent.None -> {
                    }
                }
            }
        }
    }

    private fun showItemCount(state: ItemCountState) {
        val countText = binding.countContainer.countText
        // the count picks the plural form and fills its placeholder, and the result is inserted
        // into the state's own string.
        val countString = countText.resources.getQuantityString(
            state.pluralRes, state.count, state.count
        )

        countText.text = getString(state.stringRes, countString)
        countText.visibility = View.VISIBLE
    }

    private fun showStartDate(date: Date) {
        // the date and the time are formatted separately, the time on a 24-hour clock.
        binding.startDateText.text = getString(
            R.string.campaign_begins_when,
            DateFormatUtil.format(date, "MMMM dd, yyyy"),
            DateFormatUtil.format(date, "HH:mm")
        )
    }

    companion object
}
