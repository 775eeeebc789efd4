/*
 * Builds the navigation actions the profile screen can take, each pairing a destination action ID
 * with a Bundle of arguments. Screens with no inputs get a plain ActionOnlyNavDirections, while
 * screens with inputs get a private data class that implements NavDirections. Only the companion
 * factory functions are reachable from outside. Each call returns a fresh object, and the Bundle
 * is rebuilt every time arguments is read.
 */
package com.pridetix.geocaching.intro.profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * The private constructor means the class is never instantiated, so callers use the companion
 * functions only.
 */
class ProfileDirections private constructor() {

    /**
     * As a data class it compares by value, so two directions built from the same three strings
     * are equal.
     */
    private data class ToCampaignWebView(
        val marketingCampaignURL: String,
        val marketingCampaignTitle: String,
        val marketingCampaignSource: String,
    ) : NavDirections {

        override val actionId: Int = R.id.toCampaignWebView

        /**
         * The string keys must match the argument names the destination reads, or the value is not
         * found there. The order in which they are put does not matter.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("marketingCampaignURL", marketingCampaignURL)
                result.putString("marketingCampaignSource", marketingCampaignSource)
                result.putString("marketingCampaignTitle", marketingCampaignTitle)

                return result
            }
    }

    /**
     * goToFriendRequests is always written, so the destination receives an explicit false rather
     * than a missing key when it is not set.
     */
    private data class ToFriendsFragment(val goToFriendRequests: Boolean = false) : NavDirections {

        override val actionId: Int = R.id.toFriendsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("goToFriendRequests", this.goToFriendRequests)
                return result
            }
    }

    /**
     * Both flags are always put, so a call with no arguments sends false for each.
     */
    private data class ToHidesListFragment(val fromHidesTab: Boolean = false, val openCoordinatesTab: Boolean = false) : NavDirections {
        override val actionId: Int = R.id.toHidesListFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("fromHidesTab", fromHidesTab)
                result.putBoolean("openCoordinatesTab", openCoordinatesTab)
                return result
            }
    }

    /**
     * The defaults of an empty name and a count of 0 apply only when the class is built directly,
     * because toOtherHidesList requires both values.
     */
    private data class ToOtherHidesListFragment(val otherUserName: String = "", val hidesCount: Int = 0) : NavDirections {
        override val actionId: Int = R.id.toOtherHidesListFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("otherUserName", this.otherUserName)
                result.putInt("hidesCount", this.hidesCount)
                return result
            }
    }

    /**
     * With no arguments this sends a comparison upsell from the source "Profile".
     */
    private data class ToPremiumUpsellFragment(val isComparisonUpsell: Boolean = true, val upsellSource: String = "Profile") : NavDirections {
        override val actionId: Int = R.id.toPremiumUpsellFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isComparisonUpsell", this.isComparisonUpsell)
                result.putString("upsellSource", this.upsellSource)
                return result
            }
    }

    /**
     * avatar may be null, and putString stores the null under "avatar" so the key is still
     * present.
     */
    private data class ToQRCodeFragment(val username: String , val refcode: String, val avatar: String?) : NavDirections {
        override val actionId: Int = R.id.toQRCodeFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("username", username)
                result.putString("refcode", refcode)
                result.putString("avatar", avatar)
                return result
            }
    }

    /**
     * The property name has no dot, but the Bundle key at the put below does, and the receiver
     * reads the dotted key.
     */
    private data class ToTrackableInventoryActivity(val TrackableInventoryFragmentMODE: String = "USER") : NavDirections {
        override val actionId: Int = R.id.toTrackableInventoryActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("TrackableInventoryFragment.MODE", this.TrackableInventoryFragmentMODE)
                return result
            }
    }

    /**
     * These factories are the only public way to get these directions.
     */
    companion object {

        /**
         * ActionOnlyNavDirections carries just the action ID and an empty argument Bundle.
         */
        fun toActivityFeed(): NavDirections = ActionOnlyNavDirections(R.id.toActivityFeedFragment)
        fun toCampaignWebView(
            marketingCampaignURL: String,
            marketingCampaignTitle: String,
            marketingCampaignSource: String,
        ): NavDirections {
            return ToCampaignWebView(marketingCampaignURL, marketingCampaignTitle, marketingCampaignSource)
        }

        fun toFindsList(): NavDirections = ActionOnlyNavDirections(R.id.toFindsListFragment)
        /**
         * For example, toFriends(true) yields actionId toFriendsFragment with goToFriendRequests
         * set to true.
         */
        fun toFriends(goToFriendRequests: Boolean = false): NavDirections {
            return ToFriendsFragment(goToFriendRequests)
        }

        fun toHidesList(fromHidesTab: Boolean = false, openCoordinatesTab: Boolean = false): NavDirections {
            return ToHidesListFragment(fromHidesTab, openCoordinatesTab)
        }

        fun toMilestones(): NavDirections = ActionOnlyNavDirections(R.id.toMilestonesFragment)
        fun toNewDrafts(): NavDirections = ActionOnlyNavDirections(R.id.toNewDraftsFragment)
        /**
         * Both arguments are required here, unlike the data class defaults.
         */
        fun toOtherHidesList(otherUserName: String, hidesCount: Int): NavDirections {
            return ToOtherHidesListFragment(otherUserName, hidesCount)
        }

        /**
         * The defaults match the data class, so toPremiumUpsell() and ToPremiumUpsellFragment()
         * produce equal objects.
         */
        fun toPremiumUpsell(
            isComparisonUpsell: Boolean = true,
            upsellSource: String = "Profile",
        ): NavDirections {
            return ToPremiumUpsellFragment(isComparisonUpsell, upsellSource)
        }

        fun toQRCode(username: String, refcode: String, avatar: String?): NavDirections {
            return ToQRCodeFragment(username,refcode,avatar)
        }

        fun toSettingsMenu(): NavDirections = ActionOnlyNavDirections(R.id.toSettingsMenu)
        fun toSouvenirsList(): NavDirections = ActionOnlyNavDirections(R.id.toSouvenirsListFragment)
        fun toStatistics(): NavDirections = ActionOnlyNavDirections(R.id.toStatisticsFragment)
        fun toTrackableEmpty(): NavDirections = ActionOnlyNavDirections(R.id.toTrackableEmptyFragment)
        fun toTrackable(): NavDirections = ActionOnlyNavDirections(R.id.toTrackableFragment)
        /**
         * Calling toTrackableInventory() puts "USER" under the key
         * "TrackableInventoryFragment.MODE".
         */
        fun toTrackableInventory(TrackableInventoryFragmentMODE: String = "USER"): NavDirections {
            return ToTrackableInventoryActivity(TrackableInventoryFragmentMODE)
        }


    }
}
