package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.CampaignChronistic as CampaignState
import com.pridetix.geocaching.intro.campaigns.fetchCampaignsFromNetworkAndDeferToDB
import com.pridetix.geocaching.intro.campaigns.getChronistic
import com.pridetix.geocaching.intro.main.MainActivity
import app.ui.binding.DigitalTreasureCampaignNavHostBinding
import app.prefs.PrefsContextHolder as DebugPrefs
import app.prefs.getEffectiveTimeMillis as getCurrentTimeMs
import app.prefs.getCampaignDateMillis as getTimeOverride
import app.prefs.getUseCampaignSiteDate as isTimeOverrideEnabled
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity as DigitalTreasureCampaign2
import com.pridetix.geocaching.intro.campaigns.CampaignRepository

/**
 * Hosts the Digital Treasure Campaign (DTC) screens.
 * The DTC will launch in either the preview or gameboard fragments
 */
class DigitalTreasureCampaignNavHost : Activity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DigitalTreasureCampaignNavHostBinding.inflate(layoutInflater)
    }

    private val navController by lazy(LazyThreadSafetyMode.NONE) {
        findNavController(
            R.id.digital_treasure_campaign_nav_host_container
        )
    }

    /**
     * -1 when the extra is absent. It is still used for the lookup and passed to the nav graph.
     */
    val campaignId by lazy { intent.getIntExtra("campaignId", -1) }

    private val enterThroughDeeplink by lazy {
        intent.getBooleanExtra("DigitalTreasureCampaignNavHost.enterThroughDeeplink", false)
    }

    @Inject
    lateinit var digitalTreasureCampaignRepo: DigitalTreasureCampaignRepo

    @Inject
    lateinit var campaignRepository: CampaignRepository

    @Inject
    lateinit var debugSharedPrefs: DebugPrefs

    /**
     * Not found through a deeplink shows the retry view. Not found otherwise makes checkNotNull
     * throw IllegalStateException. Found shows the campaign.
     */
    private suspend fun checkCampaignStatus(campaignId: Int) {
        val campaign = digitalTreasureCampaignRepo.findCampaignById(campaignId)

        // Only offer a retry button when the campaign could not be found and we arrived through a deeplink.
        // Retrying fetches the campaigns again and checks the status once more
        if (campaign == null && enterThroughDeeplink) {
            // campaign not found and this activity was launched from a deeplink
            binding.retryContainer.root.visibility = View.VISIBLE
            binding.retryContainer.retryButton.setOnClickListener {
                lifecycleScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.IO) {
                        val shouldShowCampaignCarousel =
                            LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DIGITAL_TREASURES_CAROUSEL_SWITCH)
                        val currentTimeMs = debugSharedPrefs.getCurrentTimeMs()
                        campaignRepository.fetchCampaignsFromNetworkAndDeferToDB(
                            shouldShowCampaignCarousel, currentTimeMs
                        )
                    }
                    // Re-runs the whole check after the refetch. If the campaign is still missing,
                    // the retry view stays up with a fresh listener.
                    checkCampaignStatus(campaignId)
                }
            }
        } else {
            // campaign found one way or another, so show it
            checkNotNull(campaign) { "DigitalTreasureCampaignNavHost did not find an appropriate Digital Treasure Campaign from API or database" }
            showCampaign(campaign)
        }
    }

    fun showCampaign(campaign: DigitalTreasureCampaign2) {
        binding.retryContainer.root.visibility = View.GONE

        // The debug time override replaces the wall clock, so the campaign state can be checked at
        // other times.
        val now = if (debugSharedPrefs.isTimeOverrideEnabled()) {
            debugSharedPrefs.getTimeOverride()
        } else {
            System.currentTimeMillis()
        }
        val campaignState = campaign.getChronistic(now)

        // check campaign state to go to the right fragment
        val navGraph = navController.navInflater.inflate(
            R.navigation.digital_treasure_campaign_nav_graph
        )
        // The start destination has to be set before setGraph, because setGraph navigates to it
        // straight away.
        navGraph.setStartDestination(
            // Upcoming campaigns (also in their preview window before the start) start on the preview page
            if (campaignState == CampaignState.Upcoming || campaignState == CampaignState.Preview) {
                R.id.digitalTreasureCampaignPreviewFragment
            } else {
                R.id.digitalTreasureCampaignGameboard
            }
        )
        // The start fragment receives the id under the "campaignId" argument.
        navController.setGraph(navGraph, bundleOf("campaignId" to campaignId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before navController is first read, since the nav host
        // container lives in this layout.
        setContentView(binding.root)

        // Injection has to come before checkCampaignStatus, which reads the lateinit repositories.
        AppComponentProvider.component().inject(this)

        lifecycleScope.launch(Dispatchers.Main) {
            checkCampaignStatus(campaignId)
        }
        CrashlyticsLogger.logDebug("DTCampaignNavHost", "DigitalTreasureCampaignNavHost.onCreate() with campaignId extra: $campaignId")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back from a deeplink opens the profile in the main activity instead of returning to the
        // previous screen.
        if (enterThroughDeeplink) {
            // Coming from the deeplink, we want to go to the profile in the main activity
            startActivity(MainActivity.createProfileIntent(this))
        } else {
            super.onBackPressed()
        }
    }

    companion object
}
