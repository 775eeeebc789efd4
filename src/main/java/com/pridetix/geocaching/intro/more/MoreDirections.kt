/*
 * Builds navigation directions, each pairing an action ID with the arguments for its destination.
 * Five destinations take no arguments and use ActionOnlyNavDirections. The premium upsell
 * destination uses a private class that puts three values into a Bundle. Callers reach everything
 * through the companion factories, since the constructor is private.
 */
package com.pridetix.geocaching.intro.more

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class MoreDirections private constructor() {
    private class ToPremiumUpsellDirections(
            private val isNewUpsell: Boolean,
            private val upsellSource: String,
            private val eventDataArgs: String?) : NavDirections {

        /**
         * A fresh Bundle is built on every read. A null eventDataArgs is still stored under its
         * key, as a null string.
         */
        override val arguments: Bundle get() {
            val __outBundle = Bundle()
            __outBundle.putBoolean("isNewUpsell", this.isNewUpsell)
            __outBundle.putString("upsellSource", this.upsellSource)
            __outBundle.putString("eventDataArgs", this.eventDataArgs)
            return __outBundle
        }

        override val actionId: Int get() = R.id.toPremiumUpsellActivity

        /**
         * Two instances are equal only when both are the same class and all three fields match;
         * two null eventDataArgs count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || javaClass != other.javaClass) {
                return false
            }

            val that = other as ToPremiumUpsellDirections?

            if (isNewUpsell != that!!.isNewUpsell) {
                return false
            }
            if (upsellSource != that.upsellSource) {
                return false
            }
            // This is false when exactly one side is null, or when both are non-null and differ.
            return if (if (eventDataArgs != null) eventDataArgs != that.eventDataArgs else that.eventDataArgs != null) {
                false
            } else true

        }

        override fun hashCode(): Int {
            var result: Int
            // For example, isNewUpsell true with null eventDataArgs gives 31 * (31 * 1 +
            // upsellSource.hashCode()) + 0.
            result = (if (isNewUpsell) 1 else 0)
            result = 31 * result + upsellSource.hashCode()
            result = 31 * result + (if (eventDataArgs != null) eventDataArgs.hashCode() else 0)
            return result
        }

        override fun toString(): String {
            return ("ToPremiumUpsellActivity("
                    + "isNewUpsell=" + isNewUpsell
                    + ", upsellSource=" + upsellSource
                    + ", eventDataArgs=" + eventDataArgs
                    + ")")
        }
    }

    companion object {
        fun toSettingsMenu(): NavDirections {
            return ActionOnlyNavDirections(R.id.toSettingsMenu)
        }

        fun toDraftsFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.toDraftsFragment)
        }

        /**
         * isNewUpsell comes first and has a default, so skipping it needs named arguments, as in
         * toPremiumUpsell(upsellSource = source).
         */
        fun toPremiumUpsell(
                isNewUpsell: Boolean = false,
                upsellSource: String,
                eventDataArgs: String? = null
                           ): NavDirections {
            return ToPremiumUpsellDirections(isNewUpsell, upsellSource, eventDataArgs)
        }

        fun toAttributionFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.toAttributionFragment)
        }

        fun toDebugMenu(): NavDirections {
            return ActionOnlyNavDirections(R.id.toDebugMenu)
        }

        fun toHelpCenterFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.toHelpCenterFragment)
        }
    }
}
