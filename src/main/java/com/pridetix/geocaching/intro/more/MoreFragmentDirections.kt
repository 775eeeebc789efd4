package com.pridetix.geocaching.intro.more

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * The actions of moreFragment in more_nav_graph: settings, the premium upsell and the campaign
 * web view.
 */
object MoreFragmentDirections {
    fun toSettings(): NavDirections = ActionOnlyNavDirections(R.id.toSettingsMenu)

    fun toUpsell(): NavDirections = ActionOnlyNavDirections(R.id.toPremiumUpsellActivity)

    /** Opens [link] in the campaign web view; [source] is its title and the source it reports. */
    fun toWebPage(source: String, link: String): NavDirections = ToWebPage(source, link)

    private data class ToWebPage(val source: String, val link: String) : NavDirections {
        override val actionId: Int get() = R.id.toCampaignWebView

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("marketingCampaignURL", link)
                putString("marketingCampaignTitle", source)
                putString("marketingCampaignSource", source)
            }
    }
}
