/*
 * Holds the four navigation arguments of the premium upsell screen and rebuilds them from a
 * Bundle. Each absent key falls back to the same default as the constructor, so a caller may pass
 * any subset of the arguments.
 */
package app.billing

import android.os.Bundle
import androidx.navigation.NavArgs

data class PremiumUpsellFragmentArgs(
    val isFromSignup: Boolean = false,
    val isComparisonUpsell: Boolean = false,
    val upsellSource: String = "",
    val isSocialAccount: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PremiumUpsellFragmentArgs {
            bundle.classLoader = PremiumUpsellFragmentArgs::class.java.classLoader
            return PremiumUpsellFragmentArgs(
                if (bundle.containsKey("isFromSignup")) bundle.getBoolean("isFromSignup") else false,
                if (bundle.containsKey("isComparisonUpsell")) bundle.getBoolean("isComparisonUpsell") else false,
                if (bundle.containsKey("upsellSource")) {
                    // A present key holding null is rejected rather than defaulted, because
                    // upsellSource is non-null; only a missing key yields the empty string.
                    bundle.getString("upsellSource") ?: throw IllegalArgumentException("Argument \"upsellSource\" is marked as non-null but was passed a null value.")
                } else ""
            ,
                if (bundle.containsKey("isSocialAccount")) bundle.getBoolean(
                    "isSocialAccount"
                ) else false
            )
        }
    }
}
