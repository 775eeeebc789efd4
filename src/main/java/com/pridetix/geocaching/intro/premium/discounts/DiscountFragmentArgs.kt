/*
 * Rebuilds the discount screen's one required String argument from a navigation Bundle under the
 * key "DiscountAmount", which is the property's own name. It throws IllegalArgumentException
 * rather than returning incomplete args.
 */
package com.pridetix.geocaching.intro.premium.discounts

import android.os.Bundle
import androidx.navigation.NavArgs

data class DiscountFragmentArgs(val DiscountAmount: String) : NavArgs {
    companion object {
        @Suppress("Unused")
        @JvmStatic
        fun fromBundle(bundle: Bundle): DiscountFragmentArgs {
            // Set before any read so the Bundle unparcels its contents with this class's loader.
            bundle.classLoader = DiscountFragmentArgs::class.java.classLoader
            val __discountAmount: String
            // A present key holding null and an absent key fail separately, each with its own
            // message.
            if (bundle.containsKey(DiscountFragmentArgs::DiscountAmount.name)) {
                __discountAmount = bundle.getString(DiscountFragmentArgs::DiscountAmount.name)
                    ?: throw IllegalArgumentException("Argument \"${DiscountFragmentArgs::DiscountAmount.name}\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"${DiscountFragmentArgs::DiscountAmount.name}\" is missing and does not have an android:defaultValue")
            }
            return DiscountFragmentArgs(__discountAmount)
        }
    }
}
