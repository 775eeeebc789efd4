/*
 * Shows a challenge "about" screen: the view binding is inflated, the back button is wired to the
 * activity's back handling, and the title, description and how-to-play texts are filled in. The
 * description and how-to-play texts each read the same feature flag on their own to choose their
 * string. The action bar is hidden in onCreate, before the view is built.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.navArgs
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import app.ui.binding.DigitalTreasureCampaignAboutBinding
import com.pridetix.geocaching.intro.treasure.DigitalTreasureCampaignAboutArgs

class DigitalTreasureCampaignAboutFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so onViewCreated can only use it after inflation has run.
     */
    private lateinit var binding: DigitalTreasureCampaignAboutBinding

    private val navArgs by navArgs<DigitalTreasureCampaignAboutArgs>()

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = DigitalTreasureCampaignAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener(::onBackClick)

        val wowTitle = getString(R.string.wonders_of_the_world_title)
        binding.titleText.text = getString(R.string.about_challenge_title_formatted, wowTitle)
        // When the flag is on, the v2 string gets the same title argument. Otherwise the original
        // string does.
        binding.descriptionText.text = if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_WOW_CAMPAIGN_PART_2)) {
            getString(R.string.about_challenge_desc_formatted_v2, wowTitle)
        } else {
            getString(R.string.about_challenge_desc_formatted, wowTitle)
        }
        binding.howToPlayText.text = if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_WOW_CAMPAIGN_PART_2)) {
            getString(R.string.about_how_to_play_desc2_v2)
        } else {
            getString(R.string.about_how_to_play_desc2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.hide()
    }

    companion object
}
