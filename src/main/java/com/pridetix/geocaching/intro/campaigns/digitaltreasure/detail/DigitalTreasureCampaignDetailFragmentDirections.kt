/*
 * Builds the navigation action to R.id.toCampaignNavHost with campaignId as its only argument. The
 * private constructor leaves the companion's toCampaignNavHost as the way to get one.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class DigitalTreasureCampaignDetailFragmentDirections private constructor() {
	private data class ToCampaignNavHost(
		private val campaignId: Int
	) : NavDirections {
		/**
		 * The getter builds a new Bundle on every read, so each caller gets its own copy.
		 */
		override val arguments: Bundle get() {
			val result = Bundle()
			result.putInt("campaignId", this.campaignId)
			return result
		}

		override val actionId: Int get() = R.id.toCampaignNavHost
	}

	companion object {
		fun toCampaignNavHost(campaignId: Int): NavDirections = ToCampaignNavHost(campaignId)
	}
}
