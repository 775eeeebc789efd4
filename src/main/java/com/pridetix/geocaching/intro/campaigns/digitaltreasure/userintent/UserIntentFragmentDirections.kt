/*
 * Builds the navigation action from the user intent screen to the gameboard. It carries campaignId
 * in a Bundle under the same key that UserIntentFragmentArgs.fromBundle reads.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.userintent

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class UserIntentFragmentDirections private constructor() {
  companion object {
    fun toDigitalTreasureCampaignGameboard(
      campaignId: Int
    ): NavDirections = ToDigitalTreasureCampaignGameboard(campaignId)
  }

  private data class ToDigitalTreasureCampaignGameboard(
   private val campaignId: Int
  ) : NavDirections {
    /**
     * A new Bundle is built on each read, so callers never share one instance.
     */
    override val arguments: Bundle get() = Bundle().apply {
      this.putInt("campaignId", this@ToDigitalTreasureCampaignGameboard.campaignId)
    }

    override val actionId: Int get() = R.id.toDigitalTreasureCampaignGameboard
  }
}
