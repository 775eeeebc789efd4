/*
 * Builds a navigation action toward the campaign nav host that carries one campaign id; callers
 * obtain it only through the companion factory, because the constructor is private.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class CampaignDetailDirections private constructor() {
    private data class ToCampaignNavHost(
        private val campaignId: Int
    ) : NavDirections {
        override val actionId: Int get() = R.id.toCampaignNavHost

        override val arguments: Bundle get() {
            val result = Bundle()
            // A fresh Bundle is built on each read, and this key must match the destination's
            // argument name.
            result.putInt("campaignId", this.campaignId)
            return result
        }
    }

    companion object {
        fun toCampaignNavHost(campaignId: Int): NavDirections = ToCampaignNavHost(campaignId)
    }
}
