/*
 * Rebuilds the premium features screen's navigation argument from a Bundle. The upsellSource
 * string is required and must be non-null: fromBundle throws IllegalArgumentException when the key
 * is absent or holds null.
 */
package app.premium

import android.os.Bundle
import androidx.navigation.NavArgs

data class PremiumFeaturesFragmentArgs(val upsellSource: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PremiumFeaturesFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = PremiumFeaturesFragmentArgs::class.java.classLoader
            val upsellSource: String
            // A missing key and a key holding null are rejected with different messages, so the
            // two failures can be told apart.
            if (bundle.containsKey("upsellSource")) {
                upsellSource = bundle.getString("upsellSource")
                        ?: throw IllegalArgumentException("Argument \"upsellSource\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"upsellSource\" is missing and does not have an android:defaultValue")
            }
            return PremiumFeaturesFragmentArgs(upsellSource)
        }
    }
}
