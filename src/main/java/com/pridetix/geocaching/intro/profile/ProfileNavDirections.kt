/*
 * Builds the navigation actions that the profile screen can fire. Callers get a NavDirections from
 * a companion factory. Each factory wraps its arguments in a private data class whose actionId
 * names a navigation action and whose arguments getter packs those values into a new Bundle under
 * fixed string keys. The receiving destinations must read the same keys, so renaming a key here
 * without changing the reader loses that value.
 */
package com.pridetix.geocaching.intro.profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

// Profile
class ProfileNavDirections private constructor() {
    /**
     * The private constructor makes these factories the only way to get directions, and the
     * concrete classes stay hidden behind the NavDirections interface.
     */
    companion object {

        /**
         * This action takes no arguments, so the platform's action-only directions are enough and
         * no private class is needed.
         */
        fun toSouvenirList(): NavDirections =
            ActionOnlyNavDirections(R.id.toSouvenirListActivity)

        fun toCampaignWebView(
            marketingCampaignURL: String,
            marketingCampaignSource: String,
            marketingCampaignTitle: String
        ): NavDirections = ToCampaignWebView(
            marketingCampaignURL = marketingCampaignURL,
            marketingCampaignSource = marketingCampaignSource,
            marketingCampaignTitle = marketingCampaignTitle
        )

        /**
         * Parameter names match the Bundle keys with the dots and underscores removed. Called with
         * no arguments, the destination gets a null geocache code, source "Profile" and page 1.
         */
        fun toTrackableInventoryActivity(
            comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivityGEOCACHECODE: String? = null,
            comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivitySOURCE: String = "Profile",
            comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivityPAGE: Int = 1
        ): NavDirections =
            ToTrackableInventoryActivity(
                comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivityGEOCACHECODE =
                comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivityGEOCACHECODE,
                comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivitySOURCE =
                comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivitySOURCE,
                comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivityPAGE =
                comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivityPAGE
            )

        fun toDigitalTreasureCampaignNavHost(
            campaignId: Int
        ): NavDirections =
            ToDigitalTreasureCampaignNavHost(
                campaignId = campaignId
            )

        fun toStats(
            launchMelsaLiaFlag: Boolean
        ): NavDirections =
            ToStats(launchMelsaLiaFlag)

        /**
         * isNewUpsell has a default but comes before the required upsellSource, so a caller that
         * leaves it out must pass upsellSource by name.
         */
        fun toPremiumUpsellActivity(
            isNewUpsell: Boolean = false,
            upsellSource: String,
            eventDataArgs: String? = null
        ): NavDirections = ToPremiumUpsellActivity(
            isNewUpsell = isNewUpsell,
            upsellSource = upsellSource,
            eventDataArgs = eventDataArgs
        )
    }

    /**
     * As a data class, two directions holding the same three strings are equal.
     */
    private data class ToCampaignWebView(
        val marketingCampaignURL: String,
        val marketingCampaignSource: String,
        val marketingCampaignTitle: String
    ) :
        NavDirections {
        override val actionId = R.id.toCampaignWebView
        /**
         * This is a getter, not a stored value: each read builds a fresh Bundle from the immutable
         * fields, so changing one returned Bundle does not affect later reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("marketingCampaignURL", marketingCampaignURL)
                putString("marketingCampaignSource", marketingCampaignSource)
                putString("marketingCampaignTitle", marketingCampaignTitle)
            }
    }

    private data class ToDigitalTreasureCampaignNavHost(
        val campaignId: Int
    ) : NavDirections {
        override val actionId = R.id.toDigitalTreasureCampaignNavHost
        override val arguments: Bundle
            get() = Bundle().apply {
                putInt("campaignId", campaignId)
            }
    }

    private data class ToPremiumUpsellActivity(
        val isNewUpsell: Boolean,
        val upsellSource: String,
        val eventDataArgs: String?
    ) : NavDirections {
        override val actionId = R.id.toPremiumUpsellActivity
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("isNewUpsell", isNewUpsell)
                putString("upsellSource", upsellSource)
                // eventDataArgs may be null, and it is still stored under its key as a null value.
                putString("eventDataArgs", eventDataArgs)
            }
    }

    /**
     * toStats always passes the flag, so this default false is never reached through the factory.
     */
    private data class ToStats(
        val launchMelsaLiaFlag: Boolean = false
    ) : NavDirections {
        override val actionId = R.id.toStats
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("launchMelsaLiaFlag", launchMelsaLiaFlag)
            }
    }

    private data class ToTrackableInventoryActivity(
        val comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivityGEOCACHECODE: String? = null,
        val comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivitySOURCE: String = "Profile",
        val comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivityPAGE: Int = 1
    ) : NavDirections {
        override val actionId = R.id.toTrackableInventoryActivity
        override val arguments: Bundle
            get() = Bundle().apply {
                // These keys are full dotted strings, unlike the short keys the other classes use.
                // A null geocache code is stored under its key as null.
                putString(
                    "com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryActivity.GEOCACHE_CODE",
                    comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivityGEOCACHECODE
                )
                putString(
                    "com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryActivity.SOURCE",
                    comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivitySOURCE
                )
                // PAGE is stored with putInt, so the reader must use getInt, because getString on
                // this key would return null.
                putInt(
                    "com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryActivity.PAGE",
                    comPridetixGeocachingIntroTrackablesInventoryTrackableInventoryActivityPAGE
                )
            }
    }

}
