/*
 * Builds the navigation actions that leave the upsell flow. One action carries a screenSource
 * string and the other carries no arguments. Because the constructor is private, the companion
 * factories are the only way to get them.
 */
package com.pridetix.geocaching.intro.premium.upsell

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class ToSuccessFragDirections private constructor() {
    private data class ToSuccessFrag(
        val screenSource: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.toSuccessFrag

        /**
         * Builds a fresh Bundle on each access, holding only the screenSource string.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("screenSource", this.screenSource)
            return result
        }
    }

    companion object {
        fun toSuccessFrag(screenSource: String): NavDirections =
                ToSuccessFrag(screenSource)

        /**
         * Carries no arguments, only the action id.
         */
        fun toMap(): NavDirections = ActionOnlyNavDirections(R.id.toMap)
    }
}
