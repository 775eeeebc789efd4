/*
 * Builds the navigation directions used by the debug screens. The two private classes carry
 * arguments in a Bundle and compare by value; the destinations without arguments use
 * ActionOnlyNavDirections. Callers only get directions from the companion factories, because the
 * private constructor stops the outer class from being created.
 */
package com.pridetix.geocaching.intro.dev

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class DebugNavDirections private constructor() {
	private class ToGoDiscountPremiumActivity(private val discountAmount: String) : NavDirections {
		/**
		 * A new Bundle is built on every read, so changing it does not affect later reads.
		 */
		override val arguments: Bundle get() {
			val stringBundle = Bundle()
			stringBundle.putString("DiscountAmount", discountAmount)
			return stringBundle
		}

		override val actionId: Int get() {
			return R.id.toGoDiscountPremiumActivity
		}

		/**
		 * Two directions count as equal whenever their amounts match, even when they are different
		 * instances.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is ToGoDiscountPremiumActivity) return false
			if (discountAmount != other.discountAmount) return false
			return true
		}

		override fun hashCode(): Int {
			return discountAmount.hashCode()
		}

		override fun toString(): String {
			return "ToGoDiscountPremiumActivity(DiscountAmount=$discountAmount)"
		}
	}

	private class ToPremiumUpsellActivity(
		private val isNewUpsell: Boolean,
		private val upsellSource: String,
		private val eventDataArgs: String
	) : NavDirections {
		override val arguments: Bundle get() {
			val stringBundle = Bundle()
			stringBundle.putBoolean("isNewUpsell", isNewUpsell)
			stringBundle.putString("upsellSource", upsellSource)
			stringBundle.putString("eventDataArgs", eventDataArgs)
			return stringBundle
		}

		override val actionId: Int get() {
			return R.id.toPremiumUpsellActivity
		}

		/**
		 * All three fields must match for equality, which is the same set of fields that hashCode
		 * combines.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is ToPremiumUpsellActivity) return false
			if (isNewUpsell != other.isNewUpsell) return false
			if (upsellSource != other.upsellSource) return false
			if (eventDataArgs != other.eventDataArgs) return false
			return true
		}

		override fun hashCode(): Int {
			// The flag gives the seed 1 or 0, and each string folds in with factor 31: for true,
			// result = 31 * (31 * 1 + h(upsellSource)) + h(eventDataArgs).
			var result = if (isNewUpsell) 1 else 0
			result = 31 * result + upsellSource.hashCode()
			result = 31 * result + eventDataArgs.hashCode()
			return result
		}

		override fun toString(): String {
			return "ToPremiumUpsellActivity(isNewUpsell=$isNewUpsell, upsellSource=$upsellSource, eventDataArgs=$eventDataArgs)"
		}
	}

	companion object {
		fun toGoDiscountPremium(DiscountAmount: String): NavDirections {
			return ToGoDiscountPremiumActivity(DiscountAmount)
		}

		fun toPremiumUpsell(
			isNewUpsell: Boolean,
			upsellSource: String,
			eventDataArgs: String
		): NavDirections {
			return ToPremiumUpsellActivity(isNewUpsell, upsellSource, eventDataArgs)
		}

		/**
		 * These directions hold only an action id and have no arguments.
		 */
		fun toPromoMenu(): NavDirections {
			return ActionOnlyNavDirections(R.id.toPromoMenuActivity)
		}

		fun toCampaignMenu(): NavDirections {
			return ActionOnlyNavDirections(R.id.toCampaignMenuActivity)
		}

		fun toFeatureFlagOverride(): NavDirections {
			return ActionOnlyNavDirections(R.id.toFeatureFlagOverrideMenu)
		}

		fun toGetCampaignResponse(): NavDirections {
			return ActionOnlyNavDirections(R.id.toGetCampaignResponseFrag)
		}
	}
}
