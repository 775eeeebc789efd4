/*
 * Creates a NavDirections that navigates to the upsell fragment and puts the given label under the
 * "upsellSource" argument. Instances come only from the companion factory, because both the class
 * and the directions type have private constructors.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class HidesFindsUpsellDirections private constructor() {
    private data class ToUpsellFrag(
        val upsellSource: String = "Profile Hides Finds"
    ) : NavDirections {
        override val actionId = R.id.toUpsellFrag
        override val arguments: Bundle
            get() {
                // The arguments getter builds a new Bundle on each access instead of caching one.
                val result = Bundle()
                result.putString("upsellSource", this.upsellSource)
                return result
            }
    }

    companion object {
        fun toUpsellFrag(upsellSource: String): NavDirections = ToUpsellFrag(upsellSource)
    }
}
