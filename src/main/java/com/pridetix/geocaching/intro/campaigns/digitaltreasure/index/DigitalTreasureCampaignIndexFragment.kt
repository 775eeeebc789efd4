package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import base.BaseFragment
import campaignindex.CampaignIndexAdapter
import campaignindex.IndexItem
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaign
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.detail.CampaignDetailDirections
import com.pridetix.geocaching.intro.util.IntentUtils
import databinding.DigitalTreasureCampaignIndexBinding

class DigitalTreasureCampaignIndexFragment : BaseFragment() {

    private lateinit var binding: DigitalTreasureCampaignIndexBinding

    /**
     * lazily resolved from the host activity's intent on first use, so it needs the fragment to be
     * attached. NONE skips locking, which relies on every access coming from fragment callbacks on
     * the main thread.
     */
    private val campaign: DigitalTreasureCampaign by lazy(LazyThreadSafetyMode.NONE) {
        DigitalTreasureCampaign.fromId(
            IntentUtils.getStringExtra(
                requireActivity().intent,
                "com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity.CAMPAIGN_ID_TREASURE"
            )
        )
    }

    /**
     * built on first access in onCreateView, which is when a context is available.
     */
    private val adapter: CampaignIndexAdapter by lazy {
        CampaignIndexAdapter(
            requireContext()
        ) { indexItem: IndexItem -> onItemClicked(indexItem) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        AppComponentProvider.appComponent().inject(this)
        binding = DigitalTreasureCampaignIndexBinding.inflate(inflater, container, false)

        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.wonders_of_the_world_title))

        binding.recyclerView.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // the number of locked items decides whether the locked-items line is added to the
        // message.
        var lockedCount = 0

        val items = mutableListOf<IndexItem>()
        campaign.items.forEach { item ->
            if (item.isLocked) {
                lockedCount += 1
            }
            items.add(IndexItem(item))
        }

        adapter.setItems(items)

        val itemsInCache = campaign.items.size
        // the count both picks the plural form and fills its placeholder.
        val itemsInCacheString =
            resources.getQuantityString(R.plurals.campaign_items_in_cache, itemsInCache, itemsInCache)

        //an empty index only shows a message, otherwise the item counts and the next step are shown
        if (itemsInCache == 0) {
            binding.messageText.text = getString(R.string.empty_index)
            binding.countView.visibility = View.GONE
            binding.nextStepText.visibility = View.GONE
        } else {
            // the item count, then a space, line separator and space so the locked line starts on
            // a new line; e.g. 5 items with 2 locked shows the 5-item text, then the locked text
            // formatted with 2.
            var messageText: String =
                itemsInCacheString + " " + System.getProperty("line.separator") + " "
            // default next-step text, replaced by the v2 text when the part 2 flag is on.
            var nextStepRes: Int = R.string.campaign_next_step_formatted

            if (lockedCount > 0) {
                val lockedItemsInCacheString = getString(
                    R.string.locked_campaign_items_in_cache,
                    lockedCount
                )
                messageText += lockedItemsInCacheString

                if (LaunchDarkly.isEnabled(LaunchDarklyFlag.DISPLAY_WOW_CAMPAIGN_PART_2)) {
                    nextStepRes = R.string.campaign_next_step_formatted_v2
                }

                //place message in index item count view
                binding.messageText.text = messageText

                //place message in view near bottom of index screen
                binding.nextStepText.text =
                    getString(nextStepRes, getString(R.string.wonders_of_the_world_title))
            } else {

                //place message in index item count view
                binding.messageText.text = itemsInCacheString

                // same flag check as the locked branch, so the next-step text does not depend on
                // whether anything is locked.
                if (LaunchDarkly.isEnabled(LaunchDarklyFlag.DISPLAY_WOW_CAMPAIGN_PART_2)) {
                    nextStepRes = R.string.campaign_next_step_formatted_v2
                }

                //place message in view near bottom of index screen
                binding.nextStepText.text =
                    getString(nextStepRes, getString(R.string.wonders_of_the_world_title))
            }
        }

        // the call to action is set up even when the index is empty.
        binding.ctaButton.apply {
            text = getString(
                R.string.wow_home_cta_formatted,
                getString(R.string.wonders_of_the_world_title)
            )
            setOnClickListener {
                navigateToCampaignDetail()
            }
        }
    }

    private fun onItemClicked(indexItem: IndexItem) {
        val campaignId = campaign.campaignId

        navigateToIndexItem(campaignId, indexItem)
    }

    private fun navigateToIndexItem(campaignId: Int, indexItem: IndexItem) {
        // the last argument tells the destination which screen it was opened from.
        val action = CampaignIndexDirections.actionToIndexItem(
            campaignId,
            indexItem.item.entity.entityId,
            indexItem.item.title,
            indexItem.item.description,
            indexItem.item.isLocked,
            "CampaignIndexFragment"
        )

        // requireView is safe here only because clicks come from this fragment's own view.
        Navigation.findNavController(requireView()).navigate(action)
    }

    private fun navigateToCampaignDetail() {
        val action = CampaignDetailDirections.actionToDetail(
            campaign.campaignId
        )
        Navigation.findNavController(requireView()).navigate(action)
    }

    companion object
}
