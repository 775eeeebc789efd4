/*
 * Rebuilds the premium upsell screen's navigation arguments from a Bundle. fromBundle reads each
 * key in turn, fills defaults for absent optional keys, and rejects a missing or null upsellSource
 * before building the immutable args.
 */
package com.pridetix.geocaching.intro.premium.upsell

import android.os.Bundle
import androidx.navigation.NavArgs

data class PremiumUpsellFragmentArgs(
    val isFromSignup: Boolean,
    val isNewUpsell: Boolean,
    val upsellSource: String,
    val eventDataArgs: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PremiumUpsellFragmentArgs {
            // Makes the bundle use this class's loader for any values it has to unparcel.
            bundle.setClassLoader(PremiumUpsellFragmentArgs::class.java.classLoader)
            val __isFromSignup : Boolean
            // An absent flag falls back to false, so callers may omit it.
            if (bundle.containsKey("isFromSignup")) {
                __isFromSignup = bundle.getBoolean("isFromSignup")
            } else {
                __isFromSignup = false
            }
            val __isNewUpsell : Boolean
            if (bundle.containsKey("isNewUpsell")) {
                __isNewUpsell = bundle.getBoolean("isNewUpsell")
            } else {
                __isNewUpsell = false
            }
            val __upsellSource : String?
            if (bundle.containsKey("upsellSource")) {
                __upsellSource = bundle.getString("upsellSource")
                // A key that is present but mapped to null is rejected because the field is
                // non-null; for example, putString("upsellSource", null) throws here.
                if (__upsellSource == null) {
                    throw IllegalArgumentException("Argument \"upsellSource\" is marked as non-null but was passed a null value.")
                }
            } else {
                // upsellSource has no default, so a bundle without it cannot produce args.
                throw IllegalArgumentException("Required argument \"upsellSource\" is missing and does not have an android:defaultValue")
            }
            val __eventDataArgs : String?
            if (bundle.containsKey("eventDataArgs")) {
                // A stored null and a missing key both give null.
                __eventDataArgs = bundle.getString("eventDataArgs")
            } else {
                __eventDataArgs = null
            }
            return PremiumUpsellFragmentArgs(__isFromSignup, __isNewUpsell, __upsellSource, __eventDataArgs)
        }
    }
}
