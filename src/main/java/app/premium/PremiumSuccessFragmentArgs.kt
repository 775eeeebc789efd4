/*
 * Rebuilds the premium success screen's navigation argument from a Bundle. screenSource is
 * optional and falls back to an empty string when the key is absent.
 */
package app.premium

import android.os.Bundle
import androidx.navigation.NavArgs

data class PremiumSuccessFragmentArgs(val screenSource: String = "") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PremiumSuccessFragmentArgs {
            bundle.classLoader = PremiumSuccessFragmentArgs::class.java.classLoader
            val screenSource: String
            // Only a missing key gets the default. A key that is present but holds null still
            // throws.
            screenSource = if (bundle.containsKey("screenSource")) {
                bundle.getString("screenSource")
                        ?: throw IllegalArgumentException("Argument \"screenSource\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            return PremiumSuccessFragmentArgs(screenSource)
        }
    }
}
