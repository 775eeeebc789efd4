/*
 * Shows every treasure of one campaign as a list, with a count header, a next-step message and a
 * button that opens the campaign detail. The campaign is looked up once from an id in the host
 * activity's intent. onCreateView builds the binding and attaches the adapter, and onViewCreated
 * then fills both the list and the texts, so the binding must exist before onViewCreated runs.
 * Tapping a list item or the button navigates away, passing the campaign's id.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.navigation.Navigation
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.CampaignTreasures
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaign
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.detail.CampaignDetailDirections
import com.pridetix.geocaching.intro.databinding.CampaignIndexBinding
import com.pridetix.geocaching.intro.fragments.BaseFragment

class DigitalTreasureCampaignIndexFragment : BaseFragment() {

    private lateinit var binding: CampaignIndexBinding

    /**
     * Resolved on first access, which is the treasure loop in onViewCreated. NONE mode adds no
     * locking, so it is only meant to be read from one thread.
     */
    private val campaign: CampaignTreasures by lazy(LazyThreadSafetyMode.NONE) {
        DigitalTreasureCampaign.fromId(
            requireActivity().intent.getStringExtra(
                "com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity.CAMPAIGN_ID_TREASURE"
            )
        )
    }

    /**
     * Created on first access in onCreateView, while the fragment is attached, so requireContext
     * succeeds. Each row click is routed to onItemClicked.
     */
    private val adapter: DigitalTreasureIndexAdapter by lazy {
        DigitalTreasureIndexAdapter(
            requireContext()
        ) { indexItem: DigitalTreasureIndexItem -> onItemClicked(indexItem) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Built on the inflated view: the app has no data binding mapper to inflate it through.
        binding = CampaignIndexBinding(DataBindingUtil.getDefaultComponent(), inflater.inflate(R.layout.fragment_digital_treasure_campaign_index, container, false))

        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.wonders_of_the_world_title))

        // Attached before any data exists; the list is submitted later in onViewCreated.
        binding.campaignIndexRecyclerView.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only locked treasures raise this count, and it picks which header text is shown below.
        var lockedCount = 0

        val items = mutableListOf<DigitalTreasureIndexItem>()
        // Every treasure becomes one row in campaign order, whether or not it is locked. For
        // example, 5 treasures with 2 locked give 5 rows and lockedCount 2.
        campaign.treasures.forEach { item ->
            if (item.isLocked) {
                lockedCount += 1
            }
            items.add(DigitalTreasureIndexItem(item))
        }

        adapter.submitList(items)

        // The total includes locked treasures, so 5 treasures with 2 locked still give the plural
        // text for 5.
        val itemsInCache = campaign.treasures.size
        val itemsInCacheString =
            resources.getQuantityString(R.plurals.campaign_items_in_cache, itemsInCache, itemsInCache)

        //an empty index only shows a message, otherwise the item counts and the next step are shown
        if (itemsInCache == 0) {
            binding.itemsInCacheHeader.text = getString(R.string.empty_index)
            binding.separator.visibility = View.GONE
            binding.campaignInstructions.visibility = View.GONE
        } else {
            // The count, a space, the platform line separator and a space, so the locked-count
            // text that follows starts on its own line.
            var messageText: String =
                itemsInCacheString + " " + System.getProperty("line.separator") + " "
            var nextStepRes: Int = R.string.campaign_next_step_formatted

            // Both branches pick the next-step text the same way from the flag; only the header
            // differs, and it gains the locked line only when at least one treasure is locked.
            if (lockedCount > 0) {
                val lockedItemsInCacheString = getString(
                    R.string.locked_campaign_items_in_cache,
                    lockedCount
                )
                messageText += lockedItemsInCacheString

                if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_WOW_CAMPAIGN_PART_2)) {
                    nextStepRes = R.string.campaign_next_step_formatted_v2
                }

                //place message in index item count view
                binding.itemsInCacheHeader.text = messageText

                //place message in view near bottom of index screen
                binding.campaignInstructions.text =
                    getString(nextStepRes, getString(R.string.wonders_of_the_world_title))
            } else {

                //place message in index item count view
                binding.itemsInCacheHeader.text = itemsInCacheString

                if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_WOW_CAMPAIGN_PART_2)) {
                    nextStepRes = R.string.campaign_next_step_formatted_v2
                }

                //place message in view near bottom of index screen
                binding.campaignInstructions.text =
                    getString(nextStepRes, getString(R.string.wonders_of_the_world_title))
            }
        }

        // Set up in every case, including an empty index.
        binding.campaignHomeCta.apply {
            text = getString(
                R.string.wow_home_cta_formatted,
                getString(R.string.wonders_of_the_world_title)
            )
            setOnClickListener {
                navigateToCampaignDetail()
            }
        }
    }

    /**
     * The campaign supplies the id and the clicked row supplies everything else.
     */
    private fun onItemClicked(indexItem: DigitalTreasureIndexItem) {
        val campaignId = campaign.campaignId

        navigateToIndexItem(campaignId, indexItem)
    }

    private fun navigateToIndexItem(campaignId: Int, indexItem: DigitalTreasureIndexItem) {
        // The last argument is a fixed label naming this screen as the source of the navigation.
        val action = TreasureDetailDirections.actionToDetail(
            campaignId,
            indexItem.data.treasureId,
            indexItem.data.progress,
            indexItem.data.maxProgress,
            indexItem.data.isLocked,
            "CampaignIndexFragment"
        )

        // requireView throws if the view is gone, but clicks come from views inside this
        // fragment's view.
        Navigation.findNavController(requireView()).navigate(action)
    }

    /**
     * Opens the campaign detail for the same campaign id used by the list rows.
     */
    private fun navigateToCampaignDetail() {
        val action = CampaignDetailDirections.toCampaignNavHost(
            campaign.campaignId
        )
        Navigation.findNavController(requireView()).navigate(action)
    }

    companion object
}
