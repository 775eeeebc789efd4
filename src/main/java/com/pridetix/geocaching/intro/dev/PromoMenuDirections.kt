/*
 * Builds the navigation directions used by this menu screen. Each companion factory returns a
 * NavDirections that pairs a fixed action id with its arguments. Actions that take no arguments
 * use ActionOnlyNavDirections. Actions that take arguments use a private data class whose
 * arguments getter copies its stored values into a new Bundle under fixed string keys.
 */
package com.pridetix.geocaching.intro.dev

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * The constructor is private, so the class is never instantiated and only its companion factories
 * are used.
 */
class PromoMenuDirections private constructor() {

    companion object {
        /**
         * This action and the next three carry no arguments, so only the action id reaches the
         * destination.
         */
        fun promoMenuAction(): NavDirections = ActionOnlyNavDirections(R.id.toPromoMenuActivity)

        fun campaignMenuAction(): NavDirections = ActionOnlyNavDirections(R.id.toCampaignMenuActivity)

        fun featureFlagOverrideAction(): NavDirections = ActionOnlyNavDirections(R.id.toFeatureFlagOverrideMenu)

        fun campaignResponseAction(): NavDirections = ActionOnlyNavDirections(R.id.toGetCampaignResponseFrag)

        /**
         * The parameter's spelling, capital D included, is reused as the Bundle key, so the
         * destination must read "DiscountAmount" exactly.
         */
        fun discountPremiumAction(DiscountAmount: String): NavDirections = ToGoDiscountPremiumActivity(DiscountAmount)

        /**
         * The three values are passed positionally, so their order must match the
         * ToPremiumUpsellActivity constructor.
         */
        fun premiumUpsellAction(isNewUpsell: Boolean, upsellSource: String, eventDataArgs: String): NavDirections =
            ToPremiumUpsellActivity(isNewUpsell, upsellSource, eventDataArgs)

        /**
         * Generates the navigation action for simulating a digital treasure award.
         * The arguments are passed under the LogGeocacheActivity extra keys.
         */
        fun simulateTreasureAwardAction(
            comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD: Boolean = true,
            comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE: String,
            comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE: String = "FAKEGEO",
            comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID: String = "owner_guid"
        ): NavDirections = ToSimulateTreasureAward(
            comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD,
            comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE,
            comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE,
            comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID
        )
    }

    //region Navigation Order Definitions
    private data class ToGoDiscountPremiumActivity(private val DiscountAmount: String) : NavDirections {
        /**
         * The id is fixed per class and does not depend on the stored values.
         */
        override val actionId: Int get() = R.id.toGoDiscountPremiumActivity

        /**
         * A new Bundle is built on every read, so changing a returned Bundle never changes the
         * stored values.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("DiscountAmount", this.DiscountAmount)
            return result
        }
    }

    /**
     * Because this is a data class, two instances built with the same three values are equal.
     */
    private data class ToPremiumUpsellActivity(
        private val isNewUpsell: Boolean,
        private val upsellSource: String,
        private val eventDataArgs: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.toPremiumUpsellActivity

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("isNewUpsell", this.isNewUpsell)
            result.putString("upsellSource", this.upsellSource)
            result.putString("eventDataArgs", this.eventDataArgs)
            return result
        }
    }

    /**
     * This class has no defaults of its own, so the defaults come only from
     * simulateTreasureAwardAction.
     */
    private data class ToSimulateTreasureAward(
        private val comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD: Boolean,
        private val comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE: String,
        private val comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE: String,
        private val comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.toSimulateTreasureAward

        override val arguments: Bundle get() {
            val result = Bundle()
            // For example, calling the factory with only a log type stores
            // DEBUG_DIGITAL_TREASURE_AWARD true, CACHE_CODE "FAKEGEO" and OWNER_GUID "owner_guid"
            // alongside that log type.
            result.putBoolean(
                "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.DEBUG_DIGITAL_TREASURE_AWARD",
                this.comPridetixGeocachingIntroActivitiesLogGeocacheActivityDEBUGDIGITALTREASUREAWARD
            )
            result.putString(
                "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.LOG_TYPE",
                this.comPridetixGeocachingIntroActivitiesLogGeocacheActivityLOGTYPE
            )
            result.putString(
                "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.CACHE_CODE",
                this.comPridetixGeocachingIntroActivitiesLogGeocacheActivityCACHECODE
            )
            result.putString(
                "com.pridetix.geocaching.intro.activities.LogGeocacheActivity.OWNER_GUID",
                this.comPridetixGeocachingIntroActivitiesLogGeocacheActivityOWNERGUID
            )
            // The returned Bundle always holds exactly these four entries.
            return result
        }
    }
    //endregion Navigation Order Definitions
}
